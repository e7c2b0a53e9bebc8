/*
 * Pairs two processing-time bounds and parcels them by letting each bound write itself in turn,
 * min before max.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable

/** Processing time of a payment method shared by deposit and withdrawal screens: its lower and upper bound. */
data class CommonProcessingTime(
    val min: CommonProcessingTimeElem,
    val max: CommonProcessingTimeElem
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Both bounds share one parcel with no separator, so CREATOR must read them back in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        min.writeToParcel(parcel, flags)
        max.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<CommonProcessingTime> {
        /**
         * Argument order follows the write order: the first read is min, the second is max.
         */
        override fun createFromParcel(parcel: Parcel): CommonProcessingTime = CommonProcessingTime(
            CommonProcessingTimeElem.CREATOR.createFromParcel(parcel),
            CommonProcessingTimeElem.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<CommonProcessingTime?> = arrayOfNulls(size)
    }
}
