/*
 * Top-list snapshot for one leaderboard scope, read from JSON, with the same scope fields as
 * LeaderboardPositionMove.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardTopPositionsChanged(
    @SerializedName("top") val top: List<LeaderboardTopPosition> = emptyList(),
    @SerializedName("brand_id") val brandId: Long = -1,
    @SerializedName("company_id") val companyId: Long = -1,
    @SerializedName("country_id") val countryId: Long = -1,
    @SerializedName("instrument_type") val instrumentType: LeaderboardInstrumentType = LeaderboardInstrumentType.ALL,
    @SerializedName("type") val vipType: LeaderboardVipType = LeaderboardVipType.ALL
)
