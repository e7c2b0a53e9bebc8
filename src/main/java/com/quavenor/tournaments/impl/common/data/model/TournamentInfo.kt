/*
 * A tournament that Gson reads from JSON and that parcels itself by hand. writeToParcel and
 * CREATOR list the same eleven fields in the same order, with matching types. Strings, longs and
 * doubles are written as they are. The nullable status and the boolean are encoded as ints.
 */
package com.quavenor.tournaments.impl.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.google.gson.annotations.SerializedName

/**
 * One tournament as "get-tournaments-info" and "tournament-created" carry it (the list sends fewer
 * details than a single tournament asked with full_info). Fields the JSON omits keep their defaults.
 */
data class TournamentInfo(
    @SerializedName("id")
    override val id: Long = -1,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("currency")
    val currency: String = "",
    @SerializedName("status")
    val status: TournamentStatus? = null,
    @SerializedName("start_date")
    val startDate: Long = 0,
    @SerializedName("end_date")
    val endDate: Long = 0,
    @SerializedName("users_count")
    val usersCount: Int = 0,
    @SerializedName("prize_pool")
    val prizePool: Double = 0.0,
    @SerializedName("cost")
    val cost: Double = 0.0,
    @SerializedName("is_registered")
    val isRegistered: Boolean = false,
) : Identifiable<Long>, Parcelable {

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    /** Write order must match the read order in [CREATOR]. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(currency)
        // Status is written as its enum ordinal, or -1 for null, which reads back as null;
        // reordering TournamentStatus constants would change the status read back.
        parcel.writeInt(status?.ordinal ?: -1)
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeInt(usersCount)
        parcel.writeDouble(prizePool)
        parcel.writeDouble(cost)
        // Written as 1 or 0; reading treats only 1 as true.
        parcel.writeInt(if (isRegistered) 1 else 0)
    }

    /**
     * Naming the companion object CREATOR gives Java the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<TournamentInfo> {
        /**
         * The strings are written from non-null fields, so these readString()!! calls see the
         * values written in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): TournamentInfo = TournamentInfo(
            id = parcel.readLong(),
            name = parcel.readString()!!,
            description = parcel.readString()!!,
            currency = parcel.readString()!!,
            status = parcel.readInt().let { if (it < 0) null else TournamentStatus.values()[it] },
            startDate = parcel.readLong(),
            endDate = parcel.readLong(),
            usersCount = parcel.readInt(),
            prizePool = parcel.readDouble(),
            cost = parcel.readDouble(),
            isRegistered = parcel.readInt() == 1,
        )

        /**
         * The framework fills the array of nulls.
         */
        override fun newArray(size: Int): Array<TournamentInfo?> = arrayOfNulls(size)
    }
}
