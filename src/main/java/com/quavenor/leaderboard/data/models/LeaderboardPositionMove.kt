/*
 * Holds one user's leaderboard position as read from JSON: position, total and pnl within a brand,
 * company, country, instrument type and VIP type scope, plus neighbouring entries.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardPositionMove(
    @SerializedName("user_id") val userId: Long = -1,
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("brand_id") val brandId: Long = -1,
    @SerializedName("company_id") val companyId: Long = -1,
    @SerializedName("country_id") val countryId: Long = -1,
    @SerializedName("instrument_type") val instrumentType: LeaderboardInstrumentType = LeaderboardInstrumentType.ALL,
    @SerializedName("type") val vipType: LeaderboardVipType = LeaderboardVipType.ALL,
    @SerializedName("position") val positionIndex: Long = -1,
    @SerializedName("neighbors") val neighbors: LeaderboardNeighbors = LeaderboardNeighbors(),
    @SerializedName("total") val total: Long = -1,
    @SerializedName("pnl") val pnl: Double = 0.0
)
