/*
 * Country entry from JSON, with an id and an optional short name.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardProfitableCountry(
    @SerializedName("id") val id: Long = -1,
    @SerializedName("name_short") val nameShort: String? = null
)
