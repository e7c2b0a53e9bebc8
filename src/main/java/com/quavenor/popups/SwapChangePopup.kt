/*
 * Local popup that carries one instrument type and its yearly swap changes. Its id depends only on
 * the instrument type, so two popups for the same type share an id even when their changes differ.
 */
package com.quavenor.popups

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.swap.SwapYearlyData

@markers.ParcelModel
data class SwapChangePopup(
    val instrumentType: InstrumentType,
    val changes: List<SwapYearlyData>
) : LocalPopup() {

    /**
     * For example, the value from idPrefix, then a colon, then the instrument type's string form.
     */
    override val id = "$idPrefix:$instrumentType"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(instrumentType, flags)
        // The list length goes first so the reader knows how many items follow. An empty list
        // writes only 0.
        out.writeInt(changes.size)
        for (item in changes) {
            out.writeParcelable(item, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SwapChangePopup> {
        override fun createFromParcel(parcel: Parcel): SwapChangePopup {
            val instrumentType = parcel.readParcelable<InstrumentType>(SwapChangePopup::class.java.classLoader)!!
            // Reads the count written before the items and presizes the list to it.
            val size = parcel.readInt()
            val changes = ArrayList<SwapYearlyData?>(size)
            for (i in 0 until size) {
                changes.add(parcel.readParcelable(SwapChangePopup::class.java.classLoader))
            }
            return SwapChangePopup(instrumentType, changes as List<SwapYearlyData>)
        }

        override fun newArray(size: Int) = arrayOfNulls<SwapChangePopup?>(size)
    }
}
