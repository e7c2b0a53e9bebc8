/*
 * Immutable UI state for the benefits info screen; DEFAULT starts in loading with empty texts and
 * no benefits until loaded params replace it.
 */
package com.quavenor.leaderboard.ui.left_menu.benefits.info

data class LeaderboardBenefitsRootState(
    val isLoading: Boolean,
    val imageUrl: String,
    val title: String,
    val description: String,
    val benefits: List<BenefitItem>,
) {
    companion object {
        val DEFAULT = LeaderboardBenefitsRootState(
            imageUrl = "",
            title = "",
            description = "",
            benefits = emptyList(),
            isLoading = true,
        )
    }
}
