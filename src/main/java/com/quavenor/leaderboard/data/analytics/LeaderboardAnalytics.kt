/*
 * Declares the leaderboard's analytics calls. Two take enums whose string values become the
 * event's reason or source. The shown event takes positions, real balance and VIP state.
 */
package com.quavenor.leaderboard.data.analytics

import com.quavenor.core.data.mediators.BalanceData
import leaderboard.LeaderboardPositions

/** The leaderboard's analytics events (LeaderboardAnalyticsImpl). */
interface LeaderboardAnalytics {
    fun trackLeaderboardShown(positions: LeaderboardPositions, realBalance: BalanceData, isVip: Boolean)
    fun trackLeaderboardViewed()
    fun trackBenefitsShown()
    fun trackBenefitsClosed(source: LeaderboardAnalyticsBenefitsSource)
    fun trackNotification(toast: LeaderboardToast)
}
