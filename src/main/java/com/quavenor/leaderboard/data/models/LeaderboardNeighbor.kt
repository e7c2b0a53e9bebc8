/*
 * Gson model for one nearby leaderboard entry. Missing id, position and country fields default to
 * -1, pnl to 0.0 and the name to an empty string.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardNeighbor(
    @SerializedName("user_id") val userId: Long = -1L,
    @SerializedName("position") val positionIndex: Long = -1L,
    @SerializedName("country_id") val countryId: Long = -1L,
    @SerializedName("pnl") val pnl: Double = 0.0,
    @SerializedName("user_name") val userName: String = ""
)
