package models

import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import com.quavenor.leaderboard.data.models.LeaderboardVipType

/** The leaderboard's filters: VIP type, country and instrument type. */
data class LeaderboardParams(
    val vipType: LeaderboardVipType,
    val country: LeaderboardCountryItem,
    val instrumentType: LeaderboardInstrumentType,
)
