package com.quavenor.leaderboard.data.models

import json.JsonKey

/**
 * Absent fields parse as empty strings rather than null.
 */
data class LeaderboardBenefitsItem(
    @JsonKey("icon_url") val iconUrl: String = "",
    @JsonKey("title_key") val titleKey: String = "",
    @JsonKey("desc_key") val descriptionKey: String = "",
)
