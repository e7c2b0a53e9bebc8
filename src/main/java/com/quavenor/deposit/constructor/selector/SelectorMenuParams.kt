/*
 * Carries a selector menu's options and current pick through a Bundle by writing them to a Parcel
 * by hand. writeToParcel writes the item count, then four strings per item, then the selected
 * value. CREATOR reads them back in exactly that order, so the two sides must change together.
 */
package com.quavenor.deposit.constructor.selector

import android.os.Parcel
import android.os.Parcelable

/** A selector menu's options and the value picked so far (null: none). */
data class SelectorMenuParams(val items: List<SelectorItem>, val selectedValue: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count tells the reader how many four-string groups follow; for example, two items
        // write one int, eight strings, then the selection.
        dest.writeInt(items.size)
        items.forEach {
            dest.writeString(it.type.name)
            dest.writeString(it.propertyKey)
            dest.writeString(it.value)
            dest.writeString(it.title)
        }
        dest.writeString(selectedValue)
    }

    companion object CREATOR : Parcelable.Creator<SelectorMenuParams> {
        override fun createFromParcel(parcel: Parcel): SelectorMenuParams {
            // Reads one item per counted group; a null string or an unknown type name throws here.
            val items = List(parcel.readInt()) {
                SelectorItem(
                    SelectorItemType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }
            // Read last, matching the write order; a null selection comes back as null.
            return SelectorMenuParams(items, parcel.readString())
        }

        override fun newArray(size: Int): Array<SelectorMenuParams?> = arrayOfNulls(size)
    }
}
