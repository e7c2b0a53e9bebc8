package pb

import com.quavenor.core.CoreServices

/** The trade room's analytics events (the balances menu's taps). */
class TradeAnalyticsTracker {
    fun trackEvent(name: String) {
        CoreServices.analytics().trackEvent(name)
    }

    fun trackValueEvent(name: String, value: Double) {
        CoreServices.analytics().trackEvent(value, name)
    }
}
