package com.quavenor.leaderboard.data.models

import json.JsonKey

/**
 * bannerVipType is read from "leaderboard_type", not from a key matching its name. Absent fields
 * fall back to empty values or ALL.
 */
data class LeaderboardBenefitsParams(
    @JsonKey("banner_title_key") val bannerTitleKey: String = "",
    @JsonKey("popup_title_key") val popupTitleKey: String = "",
    @JsonKey("popup_desc_key") val popupDescriptionKey: String = "",
    @JsonKey("leaderboard_type") val bannerVipType: LeaderboardBenefitsBannerVipType = LeaderboardBenefitsBannerVipType.ALL,
    @JsonKey("benefits") val benefits: List<LeaderboardBenefitsItem> = emptyList(),
    @JsonKey("faq") val faq: List<LeaderboardBenefitsFaqItem> = emptyList(),
)
