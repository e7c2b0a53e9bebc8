/*
 * Writes selector input to a Parcel by hand. writeToParcel and ParamsCreator must keep the same
 * field order: count, key/value pairs, selected item, presence flag, then the optional title.
 */
package com.quavenor.kyc.answer_selector

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class KycAnswerSelectorParams(
        val items: LinkedHashMap<String, String>,
        val selectedItem: String,
        @StringRes val title: Int?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        parcel.writeString(selectedItem)
        // A flag of 1 means a title int follows, and 0 means the title is null. For example, one
        // item with no title writes 1, "a", "A", the selected item, then 0.
        parcel.writeInt(title?.let { 1 } ?: 0)
        title?.let { parcel.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KycAnswerSelectorParams> = ParamsCreator()
    }
}

internal class ParamsCreator : Parcelable.Creator<KycAnswerSelectorParams> {
    override fun createFromParcel(parcel: Parcel): KycAnswerSelectorParams {
        val itemsCount = parcel.readInt()
        val items = LinkedHashMap<String, String>(itemsCount)
        for (i in 0 until itemsCount) {
            // Entries are inserted in the order they were written, so LinkedHashMap restores the
            // original order. A null key or value fails the !! check.
            items[parcel.readString()!!] = parcel.readString()!!
        }
        val selectedItem = parcel.readString()!!
        val title = if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt()
        }
        return KycAnswerSelectorParams(items, selectedItem, title)
    }

    override fun newArray(size: Int): Array<KycAnswerSelectorParams?> = arrayOfNulls(size)
}
