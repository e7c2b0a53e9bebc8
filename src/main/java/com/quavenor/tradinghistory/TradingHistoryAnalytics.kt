package com.quavenor.tradinghistory

import com.quavenor.core.CoreServices

/**
 * Analytics of the trading history screen.
 */
class TradingHistoryAnalytics {
    fun trackEvent(value: Double, name: String) {
        CoreServices.getAnalytics().trackEvent(value, name)
    }
}
