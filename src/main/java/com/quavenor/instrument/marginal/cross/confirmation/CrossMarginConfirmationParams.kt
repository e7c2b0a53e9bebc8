/*
 * Carries one call flag for the cross-margin confirmation screen through Android parcels.
 * writeToParcel stores it as an int, and the companion CREATOR rebuilds it from that int.
 */
package com.quavenor.instrument.marginal.cross.confirmation

import android.os.Parcel
import android.os.Parcelable

data class CrossMarginConfirmationParams(
    val isCall: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isCall) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrossMarginConfirmationParams> {
        override fun createFromParcel(parcel: Parcel): CrossMarginConfirmationParams {
            // Any nonzero int reads as true, so the 1 or 0 written above round-trips. Added fields
            // must be read in the order they are written.
            return CrossMarginConfirmationParams(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CrossMarginConfirmationParams?> {
            return arrayOfNulls(size)
        }
    }
}
