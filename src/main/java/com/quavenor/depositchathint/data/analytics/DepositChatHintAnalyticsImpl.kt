/*
 * Maps the chat-hint cashbox analytics onto IQAnalytics: showing the cashbox starts a duration
 * event that is returned to the caller, while open and close record one-off occurrences.
 */
package com.quavenor.depositchathint.data.analytics

import analytics.DurationTracker
import chathintanalytics.DepositChatHintAnalytics
import com.quavenor.core.analytics.IQAnalytics

class DepositChatHintAnalyticsImpl(
    private val analytics: IQAnalytics
) : DepositChatHintAnalytics {
    override fun trackCashboxShow(): DurationTracker = analytics.buildEvent("chat-cashbox_show")

    override fun trackCashboxOpen() {
        analytics.trackOccurrence("chat-cashbox_open")
    }

    override fun trackCashboxClose() {
        analytics.trackOccurrence("chat-cashbox_close")
    }

    /**
     * Ends a tracker that came from trackCashboxShow, so the caller must hold it until then.
     */
    override fun releaseEvent(event: DurationTracker) {
        event.finish()
    }
}
