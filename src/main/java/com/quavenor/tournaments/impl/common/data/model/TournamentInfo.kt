package com.quavenor.tournaments.impl.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import h6.b_2

/**
 * One tournament as "get-tournaments-info" and "tournament-created" carry it (the list sends fewer
 * details than a single tournament asked with full_info). Fields the JSON omits keep their defaults.
 */
data class TournamentInfo(
    @b_2("id")
    override val id: Long = -1,
    @b_2("name")
    val name: String = "",
    @b_2("description")
    val description: String = "",
    @b_2("currency")
    val currency: String = "",
    @b_2("status")
    val status: TournamentStatus? = null,
    @b_2("start_date")
    val startDate: Long = 0,
    @b_2("end_date")
    val endDate: Long = 0,
    @b_2("users_count")
    val usersCount: Int = 0,
    @b_2("prize_pool")
    val prizePool: Double = 0.0,
    @b_2("cost")
    val cost: Double = 0.0,
    @b_2("is_registered")
    val isRegistered: Boolean = false,
) : Identifiable<Long>, Parcelable {

    override fun describeContents(): Int = 0

    /** Write order must match the read order in [CREATOR]. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(currency)
        parcel.writeInt(status?.ordinal ?: -1)
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeInt(usersCount)
        parcel.writeDouble(prizePool)
        parcel.writeDouble(cost)
        parcel.writeInt(if (isRegistered) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TournamentInfo> {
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

        override fun newArray(size: Int): Array<TournamentInfo?> = arrayOfNulls(size)
    }
}
