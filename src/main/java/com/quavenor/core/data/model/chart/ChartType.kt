package com.quavenor.core.data.model.chart

/**
 * The chart kinds a saved tab can hold. Saved tabs keep the ordinal, so the order stays fixed.
 */
enum class ChartType {
    ZONE,
    LINE,
    HEIKEN_ASHI,
    TRADING_CANDLES,
    KAGI_CHART,
    RENKO_CHART,
    BARS_CHART,
}
