package com.quavenor.tradinghistory.filter

/** Log tag of the trading-history filter screens. */
internal object UIUtils {
    const val TAG = "TradingHistoryFilters"
}
