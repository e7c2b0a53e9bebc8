/*
 * Sends analytics events for the restriction notice through IQAnalytics. Each event carries the
 * notice's requirement id and restriction id as JSON properties.
 */
package com.quavenor.fragment.restriction.analytics

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.fragment.restriction.TradeRoomRestrictionNoticeData
import analytics.DurationTracker

class TradeRoomRestrictionAnalyticsImpl(
    private val analytics: IQAnalytics,
) : TradeRoomRestrictionAnalytics {
    /**
     * Builds the two-key link event and sends it at once.
     */
    override fun trackLinkPressed(data: TradeRoomRestrictionNoticeData) {
        analytics.buildTwoKeyEvent(
            name = "link_pressed",
            oneKeyName = "kyc_traderoom-link-pressed",
            params = AnalyticsParams.createJsonObject().apply {
                // Both ids are always added. For data built by either factory, at least one of
                // them is null.
                addProperty("requirement_id", data.requirementId)
                addProperty("restriction_id", data.restrictionId)
            }
        ).send()
    }

    /**
     * Unlike trackLinkPressed, nothing is sent here. The returned DurationTracker goes to the
     * caller, who decides when the popup-show event completes.
     */
    override fun createPopupShowEvent(data: TradeRoomRestrictionNoticeData): DurationTracker {
        return analytics.buildEventWithJson(
            params = AnalyticsParams.createJsonObject().apply {
                addProperty("requirement_id", data.requirementId)
                addProperty("restriction_id", data.restrictionId)
            },
            eventName = "kyc_traderoom-popup-show"
        )
    }

    companion object
}
