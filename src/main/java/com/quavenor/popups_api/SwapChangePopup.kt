/*
 * Carries an instrument type and its yearly swap data as a local popup, with an id joining the
 * inherited id and the type. Parceling writes the type, the list size and each element, and
 * CREATOR reads them back in that order.
 */
package com.quavenor.popups_api

import android.os.Parcel
import android.os.Parcelable

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.swap.SwapYearlyData

import java.util.ArrayList

data class SwapChangePopup(
    val instrumentType: InstrumentType,
    val changes: List<SwapYearlyData>
) : LocalPopup() {

    /**
     * Computed once at construction from the base id and the instrument type's string form, so a
     * base id "A" with a type printing as "B" gives "A:B"; it is not a constructor parameter, so
     * equals ignores it.
     */
    val popupId = "${super.id}:$instrumentType"

    override val id get() = popupId

    // region parcelable
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(instrumentType, flags)
        // the list is written as its size followed by each element
        dest.writeInt(changes.size)
        for (change in changes) {
            dest.writeParcelable(change, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SwapChangePopup> = object : Parcelable.Creator<SwapChangePopup> {
            override fun createFromParcel(source: Parcel): SwapChangePopup {
                val instrumentType =
                    source.readParcelable<InstrumentType>(SwapChangePopup::class.java.classLoader)!!
                val size = source.readInt()
                val changes = ArrayList<SwapYearlyData?>(size)
                var i = 0
                // Reads exactly size elements, so a size of 0 yields an empty list.
                while (i != size) {
                    changes.add(source.readParcelable(SwapChangePopup::class.java.classLoader))
                    i++
                }
                @Suppress("UNCHECKED_CAST")
                return SwapChangePopup(instrumentType, changes as List<SwapYearlyData>)
            }

            override fun newArray(size: Int): Array<SwapChangePopup?> {
                return arrayOfNulls(size)
            }
        }
    }
    // endregion
}
