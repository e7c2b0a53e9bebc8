package chathintanalytics

import analyticsevents.TrackedEvent

/** Events of the chat hint on the cashbox: shown (timed until released), opened, closed. */
interface DepositChatHintAnalytics {
    fun trackCashboxShow(): TrackedEvent
    fun trackCashboxOpen()
    fun trackCashboxClose()
    fun releaseEvent(event: TrackedEvent)
}
