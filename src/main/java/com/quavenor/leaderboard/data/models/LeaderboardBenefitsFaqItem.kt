/*
 * Gson model for one FAQ entry, with title and description keys that are null when missing from
 * the JSON.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardBenefitsFaqItem(
    @SerializedName("title_key") val titleKey: String? = null,
    @SerializedName("desc_key") val descriptionKey: String? = null,
)
