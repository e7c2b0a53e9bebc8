/*
 * One top-ranked user's entry from JSON, carrying user id, name, country id and pnl.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardTopPosition(
    @SerializedName("user_id") val userId: Long = -1,
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("country_id") val countryId: Long = -1,
    @SerializedName("pnl") val pnl: Double = 0.0
)
