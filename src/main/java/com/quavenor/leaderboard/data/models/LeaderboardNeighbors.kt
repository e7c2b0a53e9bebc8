package com.quavenor.leaderboard.data.models

import json.JsonKey

/**
 * prev stays null when absent, which differs from empty, while new always defaults to an empty
 * list.
 */
data class LeaderboardNeighbors(
    @JsonKey("prev") val prev: List<LeaderboardNeighbor>? = null,
    @JsonKey("new") val new: List<LeaderboardNeighbor> = emptyList()
)
