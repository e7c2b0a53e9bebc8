package com.quavenor.leaderboard.data.analytics

/** How the benefits page was closed; [serverValue] is the analytics "source". */
enum class LeaderboardAnalyticsBenefitsSource(val serverValue: String) {
    CLOSE_BUTTON("close"),
    BACK("back"),
}
