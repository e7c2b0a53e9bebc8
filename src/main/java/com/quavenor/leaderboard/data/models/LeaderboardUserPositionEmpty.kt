/*
 * Position result for a response that has an "error" key; it keeps only that text.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName
import leaderboard.LeaderboardUserPosition

data class LeaderboardUserPositionEmpty(
    @SerializedName("error") val error: String? = null
) : LeaderboardUserPosition() {
    companion object
}
