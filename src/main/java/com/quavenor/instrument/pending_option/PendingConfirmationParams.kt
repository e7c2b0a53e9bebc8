/*
 * Carries one boolean, isCall, through a Parcel: writeToParcel stores it as int 1 or 0, and
 * CREATOR reads it back with any nonzero int meaning true.
 */
package com.quavenor.instrument.pending_option

import android.os.Parcel
import android.os.Parcelable

internal data class PendingConfirmationParams(val isCall: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingConfirmationParams> = object : Parcelable.Creator<PendingConfirmationParams> {
            override fun createFromParcel(source: Parcel): PendingConfirmationParams {
                return PendingConfirmationParams(source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PendingConfirmationParams?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Nothing special such as a file descriptor is written, so this returns 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isCall) 1 else 0)
    }
}
