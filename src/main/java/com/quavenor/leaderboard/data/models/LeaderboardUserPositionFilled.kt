/*
 * Position result for a response without an "error" key. Position and total stay -1 when the JSON
 * leaves them out.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName
import leaderboard.LeaderboardUserPosition

data class LeaderboardUserPositionFilled(
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("pnl") val pnl: Double = 0.0,
    @SerializedName("position") val positionIndex: Long = -1,
    @SerializedName("total") val total: Long = -1
) : LeaderboardUserPosition()
