/*
 * Gson model for one listed benefit: an icon URL plus title and description keys, each defaulting
 * to an empty string.
 */
package com.quavenor.leaderboard.data.models

import com.google.gson.annotations.SerializedName

data class LeaderboardBenefitsItem(
    @SerializedName("icon_url") val iconUrl: String = "",
    @SerializedName("title_key") val titleKey: String = "",
    @SerializedName("desc_key") val descriptionKey: String = "",
)
