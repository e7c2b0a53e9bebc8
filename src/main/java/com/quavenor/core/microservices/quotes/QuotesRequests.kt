package com.quavenor.core.microservices.quotes

import com.quavenor.core.microservices.quotes.response.Candle
import io.reactivex.Flowable

/** The quotes service: the candles of an asset. */
interface QuotesRequests {
    /** The candles of [activeId] of [size] seconds; [improved] asks for the improved chart feed. */
    fun getCandles(activeId: Int, size: Int, improved: Boolean): Flowable<Candle>
}
