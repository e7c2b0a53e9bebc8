/*
 * Leaderboard VIP filter, matched against the JSON strings "all", "vip" and "general".
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

enum class LeaderboardVipType {
    @DefaultEnumValue
    @SerializedName("all")
    ALL,

    @SerializedName("vip")
    VIP,

    @SerializedName("general")
    GENERAL
}
