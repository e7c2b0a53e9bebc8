package com.quavenor.core.microservices.quoteshistory.response

/**
 * One candle of an asset's quote history: start and end times, open, close, min and max prices,
 * volume, and the closing ask and bid. The one-letter getters are the names the candle cache
 * reads them by.
 */
data class HistoryCandle(
    val from: Long,
    val to: Long,
    val open: Double,
    val close: Double,
    val min: Double,
    val max: Double,
    val volume: Double,
    val ask: Double,
    val bid: Double
) {
    /** The start time. */
    fun c(): Long = from
}
