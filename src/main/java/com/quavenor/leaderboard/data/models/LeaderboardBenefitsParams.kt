/*
 * Gson model for the benefits banner and popup: title and description keys, the VIP type read from
 * the JSON key leaderboard_type, and the benefit and FAQ lists. Every field has a default, so
 * missing keys give empty strings, empty lists or ALL.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardBenefitsParams(
    @SerializedName("banner_title_key") val bannerTitleKey: String = "",
    @SerializedName("popup_title_key") val popupTitleKey: String = "",
    @SerializedName("popup_desc_key") val popupDescriptionKey: String = "",
    @SerializedName("leaderboard_type") val bannerVipType: LeaderboardBenefitsBannerVipType = LeaderboardBenefitsBannerVipType.ALL,
    @SerializedName("benefits") val benefits: List<LeaderboardBenefitsItem> = emptyList(),
    @SerializedName("faq") val faq: List<LeaderboardBenefitsFaqItem> = emptyList(),
)
