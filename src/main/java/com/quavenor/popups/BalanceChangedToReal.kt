/*
 * Popup with no fields whose id ends in its creation time in milliseconds, so two instances made
 * in different milliseconds never match by id. It parcels one marker int, which the creator reads
 * and discards before building a fresh instance.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable

import markers.ParcelModel

@ParcelModel
class BalanceChangedToReal : LocalPopup() {

    /**
     * createdAtMillis is set in the constructor, so an instance rebuilt by CREATOR gets a new
     * timestamp and an id different from the one written.
     */
    override val id = "$idPrefix:BalanceChangedToReal:$createdAtMillis"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BalanceChangedToReal> {
            override fun createFromParcel(parcel: Parcel): BalanceChangedToReal {
                parcel.readInt()
                return BalanceChangedToReal()
            }

            override fun newArray(size: Int): Array<BalanceChangedToReal?> = arrayOfNulls(size)
        }
    }
}
