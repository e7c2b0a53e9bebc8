package com.quavenor.leaderboard.data.models

import com.quavenor.core.util.DefaultEnumValue
import com.google.gson.annotations.SerializedName

/**
 * SerializedName strings are the wire values. Renaming a constant keeps parsing intact.
 */
enum class LeaderboardBenefitsBannerVipType {
    @DefaultEnumValue
    @SerializedName("all")
    ALL,

    @SerializedName("vip")
    VIP,

    @SerializedName("both")
    BOTH,
}
