package com.quavenor.fragment.restriction.analytics

import com.quavenor.core.analytics.IQAnalytics
import javax.inject.Provider

/**
 * Makes the restriction analytics over the analytics [analytics] gives; [id] is the binding's
 * number in the hand-wired graph.
 */
class TradeRoomRestrictionAnalyticsProvider(
    private val analytics: Provider<out IQAnalytics>,
    val id: Int
) : Provider<TradeRoomRestrictionAnalytics> {
    override fun get(): TradeRoomRestrictionAnalytics = TradeRoomRestrictionAnalyticsImpl(analytics.get())
}
