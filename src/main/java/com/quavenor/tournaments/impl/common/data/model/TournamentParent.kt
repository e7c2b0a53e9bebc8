/*
 * Carries a parent record's id, name, currency and fund as read by Gson, and passes them between
 * Android components as a Parcelable. All four fields are private, so code outside the class
 * cannot read them directly and sees them only through equality, hashing and toString.
 */
package com.quavenor.tournaments.impl.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TournamentParent(
    @SerializedName("id")
    private val id: Long = -1,
    @SerializedName("name")
    private val name: String = "",
    @SerializedName("currency")
    private val currency: String = "",
    @SerializedName("fund")
    private val fund: Long = -1
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TournamentParent) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (currency != other.currency) return false
        if (fund != other.fund) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + fund.hashCode()
        return result
    }

    override fun toString(): String {
        return "TournamentParent(id=$id, name=$name, currency=$currency, fund=$fund)"
    }

    /**
     * The write order here must match the read order in createFromParcel: long, string, string,
     * long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(currency)
        parcel.writeLong(fund)
    }

    companion object CREATOR : Parcelable.Creator<TournamentParent> {
        override fun createFromParcel(parcel: Parcel): TournamentParent {
            // The !! assertions throw if a string slot holds null. writeToParcel writes the
            // non-null name and currency, so a parcel it produced reads back intact.
            return TournamentParent(parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<TournamentParent?> {
            return arrayOfNulls(size)
        }
    }

}
