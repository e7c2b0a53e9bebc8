package com.quavenor.core.microservices.quotes.response

import com.google.gson.annotations.SerializedName

/**
 * One candle of an asset's quotes (the candle-generated event): its id and size (seconds), start
 * and end times and the time of its last quote ([at], ns), open/close/min/max prices, the ask and
 * bid with their extremes, volume and the asset's trading phase.
 */
data class Candle(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("size") val size: Int = 1,
    @SerializedName("from") val from: Long = 0L,
    @SerializedName("to") val to: Long = 0L,
    @SerializedName("at") val at: Long = 0L,
    @SerializedName("open") val open: Double = 0.0,
    @SerializedName("close") val close: Double = 0.0,
    @SerializedName("min") val min: Double = 0.0,
    @SerializedName("max") val max: Double = 0.0,
    @SerializedName("ask") val ask: Double = 0.0,
    @SerializedName("bid") val bid: Double = 0.0,
    @SerializedName("volume") val volume: Double = 0.0,
    @SerializedName("min_ask") val minAsk: Double = 0.0,
    @SerializedName("max_ask") val maxAsk: Double = 0.0,
    @SerializedName("min_bid") val minBid: Double = 0.0,
    @SerializedName("max_bid") val maxBid: Double = 0.0,
    @SerializedName("close_ask") val closeAsk: Double = 0.0,
    @SerializedName("close_bid") val closeBid: Double = 0.0,
    @SerializedName("phase") val phase: AssetPhase = AssetPhase.TRADING
) {
    /** The same candle with another trading phase. */
    fun withPhase(phase: AssetPhase): Candle = copy(phase = phase)

    companion object {
        /** Candle sizes the charts offer, in seconds; the first is the tick candle. */
        @JvmField
        val SIZES = intArrayOf(1, 5, 10, 15, 30, 60, 120, 300, 600, 900, 1800, 3600, 7200, 14400, 28800, 43200, 86400, 604800, 2592000)
    }
}
