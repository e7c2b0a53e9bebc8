package com.quavenor.leaderboard.data.models

import json.JsonKey

/**
 * Both keys default to null, unlike LeaderboardBenefitsItem, so readers must handle null.
 */
data class LeaderboardBenefitsFaqItem(
    @JsonKey("title_key") val titleKey: String? = null,
    @JsonKey("desc_key") val descriptionKey: String? = null,
)
