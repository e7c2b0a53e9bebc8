package chathintanalytics

import analytics.DurationTracker

/** Events of the chat hint on the cashbox: shown (timed until released), opened, closed. */
interface DepositChatHintAnalytics {
    fun trackCashboxShow(): DurationTracker
    fun trackCashboxOpen()
    fun trackCashboxClose()
    fun releaseEvent(event: DurationTracker)
}
