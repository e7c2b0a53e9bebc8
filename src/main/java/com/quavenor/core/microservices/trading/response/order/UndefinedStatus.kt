/*
 * Holds reject-status text that fromServerValue did not recognise. It keeps the raw string so it
 * can be written back to JSON or a parcel unchanged.
 */
package com.quavenor.core.microservices.trading.response.order

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class UndefinedStatus(override val serverValue: String) : OrderRejectStatus(serverValue) {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serverValue)
    }

    companion object CREATOR : Parcelable.Creator<UndefinedStatus> {
        /**
         * Throws if the parcel holds a null string.
         */
        override fun createFromParcel(parcel: Parcel) = UndefinedStatus(parcel.readString()!!)

        override fun newArray(size: Int): Array<UndefinedStatus?> = arrayOfNulls(size)
    }
}
