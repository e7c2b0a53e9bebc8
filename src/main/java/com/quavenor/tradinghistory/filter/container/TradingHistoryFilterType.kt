package com.quavenor.tradinghistory.filter.container

/** The filters shown in the trading history's filter bar. */
enum class TradingHistoryFilterType {
    DATE,
    ASSET,
    TYPE
}
