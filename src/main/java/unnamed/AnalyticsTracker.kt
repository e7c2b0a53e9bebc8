package unnamed

import com.quavenor.analytics.Event

/** Sends ready-made analytics events. */
object AnalyticsTracker {
    @JvmStatic fun track(event: Event) = event.send()
}
