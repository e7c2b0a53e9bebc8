package quotes

import com.quavenor.core.gl.QuotesProviderCallback
import com.quavenor.core.util.Recyclable
import java.time.Duration

/** Feeds a chart window with candles: the chart asks through these calls and gets them back on its callback. */
interface QuotesProvider : Recyclable {
    /** Binds the provider to the chart whose engine handle is [nativePointer]; candles go to [callback]. */
    fun setCallback(nativePointer: Long, callback: QuotesProviderCallback)

    /** Asks for the candles between [timestampFrom] and [timestampTo]. */
    fun onSendCandleRequest(timestampFrom: Duration, timestampTo: Duration)

    /** Asks for each new candle as it forms. */
    fun onSubscribeTickCandle()

    fun setPositionClosed()

    fun setPositionOpened(openQuoteValue: Double, isGreenPosition: Boolean, expirationTime: Long)
}
