package pb

import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.CoreAnalytics

/** The trade room's analytics events (the balances menu's taps), sent to [analytics]. */
class TradeAnalyticsTracker(private val analytics: CoreAnalytics = CoreServices.analytics()) {
    fun trackEvent(name: String) {
        analytics.trackEvent(name)
    }

    fun trackValueEvent(name: String, value: Double) {
        analytics.trackEvent(value, name)
    }
}
