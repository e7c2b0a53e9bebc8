/*
 * Holds a list of tournament entries and a count as read by Gson, and lets Android pass the pair
 * between components as a Parcelable. Equality and hashing cover both fields. The count is private
 * and is not derived from the list size, so the two can differ.
 */
package com.quavenor.tournaments.impl.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TournamentCategory(
    @SerializedName("list")
    val list: List<TournamentInfo> = emptyList(),
    @SerializedName("count")
    private val count: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TournamentCategory) return false

        if (list != other.list) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = list.hashCode()
        result = 31 * result + count.hashCode()
        return result
    }

    override fun toString(): String {
        return "TournamentCategory(list=$list, count=$count)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Size first, then every item written directly without a null marker
        parcel.writeInt(list.size)
        for (info in list) {
            info.writeToParcel(parcel, flags)
        }
        // count is written after the items, so createFromParcel must consume the whole list before
        // reading it.
        parcel.writeInt(count)
    }

    companion object CREATOR : Parcelable.Creator<TournamentCategory> {
        override fun createFromParcel(parcel: Parcel): TournamentCategory {
            val size = parcel.readInt()
            val list = ArrayList<TournamentInfo>(size)
            var index = 0
            // Reads exactly as many entries as writeToParcel recorded; a size of 0 yields an empty
            // list and the loop body never runs.
            while (index != size) {
                list.add(TournamentInfo.CREATOR.createFromParcel(parcel))
                index++
            }
            val count = parcel.readInt()
            return TournamentCategory(list, count)
        }

        override fun newArray(size: Int): Array<TournamentCategory?> {
            return arrayOfNulls(size)
        }
    }

}
