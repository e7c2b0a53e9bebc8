package com.quavenor.core.microservices.quoteshistory.response

import com.google.gson.annotations.SerializedName

/**
 * A run of history candles stored column by column (get-candles answers in this form): one array
 * per value, all of the same length. The one-letter getters are the names the candle cache reads
 * the columns by: i() the count, d() start times, j() end times, b() open, e() close, h() min,
 * c() max, g() volume, f() ask, k() bid.
 */
class CandlesCompact(
    @SerializedName("from") val from: LongArray = LongArray(0),
    @SerializedName("to") val to: LongArray = LongArray(0),
    @SerializedName("open") val open: DoubleArray = DoubleArray(0),
    @SerializedName("close") val close: DoubleArray = DoubleArray(0),
    @SerializedName("min") val min: DoubleArray = DoubleArray(0),
    @SerializedName("max") val max: DoubleArray = DoubleArray(0),
    @SerializedName("volume") val volume: DoubleArray = DoubleArray(0),
    @SerializedName("ask") val ask: DoubleArray = DoubleArray(0),
    @SerializedName("bid") val bid: DoubleArray = DoubleArray(0)
) {
    val size: Int
        get() = from.size

    fun i(): Int = size
    fun d(): LongArray = from
    fun j(): LongArray = to
    fun b(): DoubleArray = open
    fun e(): DoubleArray = close
    fun h(): DoubleArray = min
    fun c(): DoubleArray = max
    fun g(): DoubleArray = volume
    fun f(): DoubleArray = ask
    fun k(): DoubleArray = bid

    companion object {
        /** The candles of [candles], in their order, as columns. */
        @JvmStatic
        fun fromList(candles: List<HistoryCandle>): CandlesCompact = CandlesCompact(
            LongArray(candles.size) { candles[it].from },
            LongArray(candles.size) { candles[it].to },
            DoubleArray(candles.size) { candles[it].open },
            DoubleArray(candles.size) { candles[it].close },
            DoubleArray(candles.size) { candles[it].min },
            DoubleArray(candles.size) { candles[it].max },
            DoubleArray(candles.size) { candles[it].volume },
            DoubleArray(candles.size) { candles[it].ask },
            DoubleArray(candles.size) { candles[it].bid }
        )
    }
}
