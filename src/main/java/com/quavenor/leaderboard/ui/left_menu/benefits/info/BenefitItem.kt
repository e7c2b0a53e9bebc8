package com.quavenor.leaderboard.ui.left_menu.benefits.info

/** One row of the leaderboard benefits page: its icon, title and description. */
data class BenefitItem(
    val imageUrl: String,
    val title: String,
    val description: String,
)
