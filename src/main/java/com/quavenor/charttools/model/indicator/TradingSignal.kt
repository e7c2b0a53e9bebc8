package com.quavenor.charttools.model.indicator

/**
 * The trading-signal indicators of the script catalogue ([id]: the script's id) and the education
 * video that explains each ([videoId]); the indicator overlay adds a "How it works" tab for them.
 */
enum class TradingSignal(val id: Long, val videoId: Long) {
    TREND_REVERSAL(1001L, 501L),
    SUPPORT_RESISTANCE(1002L, 502L),
    MOMENTUM(1003L, 503L);

    companion object {
        @JvmStatic
        fun of(scriptId: Long): TradingSignal? = entries.firstOrNull { it.id == scriptId }
    }
}
