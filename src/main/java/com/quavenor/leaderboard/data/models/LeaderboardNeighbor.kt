package com.quavenor.leaderboard.data.models

import json.JsonKey

/**
 * A -1 default marks an id or position that is absent from the payload.
 */
data class LeaderboardNeighbor(
    @JsonKey("user_id") val userId: Long = -1L,
    @JsonKey("position") val positionIndex: Long = -1L,
    @JsonKey("country_id") val countryId: Long = -1L,
    @JsonKey("pnl") val pnl: Double = 0.0,
    @JsonKey("user_name") val userName: String = ""
)
