// Stands in for the native chart engine's quotes callback (com.quavenor.core.gl.QuotesProviderCallback, through which
// the GL chart renderer, not part of this source, hands the candles it asked a quotes provider for to the app).
package com.quavenor.core.gl

import com.quavenor.core.rx.IQBehaviorProcessor
import quotes.ChartPoint

interface QuotesProviderCallback {
    /** The latest candle's end and price. */
    val lastCandle: ChartPoint

    /** The latest price, for the strike line. */
    val strikeProcessor: IQBehaviorProcessor<Double>

    fun onAttached(chart: ChartWindow)

    fun onDetached(window: ChartWindow) {}

    fun onOnboardingCandleRequested(
        candleId: Int, at: Long, from: Long, to: Long, open: Double, close: Double, min: Double, max: Double,
        askOpen: Double, askClose: Double, askMin: Double, askMax: Double,
        bidOpen: Double, bidClose: Double, bidMin: Double, bidMax: Double, volume: Double
    )

    fun onOnboardingCandlesRequested(
        candleTime: Int, priceType: Int, count: Int, ids: IntArray, from: LongArray, to: LongArray,
        open: DoubleArray, close: DoubleArray, max: DoubleArray, min: DoubleArray, volume: DoubleArray, at: LongArray
    )

    /** Starts over: the next batch counts as the first again. */
    fun restart()
}
