package com.quavenor.leaderboard.data.models

import com.quavenor.core.util.DefaultEnumValue
import json.JsonKey

/**
 * JsonKey strings are the wire values. Renaming a constant keeps parsing intact.
 */
enum class LeaderboardBenefitsBannerVipType {
    @DefaultEnumValue
    @JsonKey("all")
    ALL,

    @JsonKey("vip")
    VIP,

    @JsonKey("both")
    BOTH,
}
