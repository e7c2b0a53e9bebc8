/*
 * Receives candle data from the native quotes provider, records the latest price as lastCandle,
 * publishes that price on strikeProcessor and forwards the candles to the attached chart window
 * under the current asset id. A single candle is priced by the midpoint of its ask and bid closes,
 * and a batch by its last close. The first candle of the first non-empty batch is also sent on its
 * own, and restart allows that to happen again.
 */
package com.quavenor.core.gl

import androidx.annotation.Keep
import com.quavenor.core.rx.IQBehaviorProcessor
import assets.AssetIdProvider
import quotes.ChartPoint
import java.time.Duration

@Keep
class OnboardingQuotesProviderCallback : QuotesProviderCallback {

    private var window: ChartWindow? = null

    /**
     * Volatile so that readers of lastCandle on other threads see the latest point; it stays at
     * time zero with value 0.0 until the first candle arrives.
     */
    @Volatile
    private var chartPoint = ChartPoint(Duration.ZERO, 0.0)

    @Volatile
    private var isSetFirstCandles = false

    override val lastCandle: ChartPoint
        get() = chartPoint

    override val strikeProcessor: IQBehaviorProcessor<Double> = IQBehaviorProcessor.create()

    override fun onAttached(chart: ChartWindow) {
        window = chart
    }

    override fun onOnboardingCandleRequested(
        candleId: Int,
        at: Long,
        from: Long,
        to: Long,
        open: Double,
        close: Double,
        min: Double,
        max: Double,
        askOpen: Double,
        askClose: Double,
        askMin: Double,
        askMax: Double,
        bidOpen: Double,
        bidClose: Double,
        bidMin: Double,
        bidMax: Double,
        volume: Double
    ) {
        // The price is the midpoint of the ask and bid closes rather than the plain close, e.g.
        // ask 1.20 and bid 1.10 give 1.15.
        val middle = (askClose + bidClose) / 2
        chartPoint = ChartPoint(Duration.ofSeconds(to), middle)

        strikeProcessor.onNext(middle)

        // While no window is attached this is skipped, but lastCandle and strikeProcessor have
        // already been updated above.
        window?.addValueTimeId(
            AssetIdProvider.assetId, candleId, at, from, to, open, close, min, max,
            askOpen, askClose, askMin, askMax, bidOpen, bidClose, bidMin, bidMax, volume
        )
    }

    override fun onOnboardingCandlesRequested(
        candleTime: Int,
        priceType: Int,
        count: Int,
        ids: IntArray,
        from: LongArray,
        to: LongArray,
        open: DoubleArray,
        close: DoubleArray,
        max: DoubleArray,
        min: DoubleArray,
        volume: DoubleArray,
        at: LongArray
    ) {
        // to and close are read independently; if either is empty, the point and processor stay
        // unchanged while the batch still goes to the window below.
        val lastTo = to.lastOrNull()
        val lastClose = close.lastOrNull()

        if (lastTo != null && lastClose != null) {
            chartPoint = ChartPoint(Duration.ofSeconds(lastTo), lastClose)
            strikeProcessor.onNext(lastClose)
        }

        // Only the first non-empty batch after creation or restart() is passed here, and only its
        // first candle. Empty batches are skipped here and leave the flag unset. The flag is set
        // even when no window is attached.
        if (!isSetFirstCandles && ids.isNotEmpty()) {
            // from, to, open, close, max, min and volume must each hold at least one element
            // whenever ids does, or copyOfRange throws; at and priceType are not sent with the
            // first candle.
            window?.addFirstCandles(
                AssetIdProvider.assetId,
                1,
                ids.copyOfRange(0, 1),
                from.copyOfRange(0, 1),
                to.copyOfRange(0, 1),
                open.copyOfRange(0, 1),
                close.copyOfRange(0, 1),
                max.copyOfRange(0, 1),
                min.copyOfRange(0, 1),
                volume.copyOfRange(0, 1)
            )
            isSetFirstCandles = true
        }

        // The whole batch, including the candle already sent as first, is forwarded on every call.
        window?.addCandles(
            AssetIdProvider.assetId,
            candleTime,
            count,
            ids,
            from,
            to,
            open,
            close,
            max,
            min,
            volume,
            at,
            priceType
        )
    }

    override fun onDetached(window: ChartWindow) {
        super.onDetached(window)
    }

    override fun restart() {
        // Only the first-candle mark is cleared; lastCandle, strikeProcessor and the attached
        // window keep their state.
        isSetFirstCandles = false
    }
}
