/*
 * Groups neighbor entries under the JSON keys prev and new. Only prev can be null, and new
 * defaults to an empty list.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardNeighbors(
    @SerializedName("prev") val prev: List<LeaderboardNeighbor>? = null,
    @SerializedName("new") val new: List<LeaderboardNeighbor> = emptyList()
)
