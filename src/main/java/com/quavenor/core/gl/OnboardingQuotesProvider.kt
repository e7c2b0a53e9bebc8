/*
 * Bridges a native chart's candle requests to native candle loaders, shifting requested times by
 * the server clock offset, and keeps a per-second candle feed driven by server time sync events.
 * setCallback hands the native side its callback and stores the pointer, onSubscribeTickCandle
 * starts the feed, and recycle ends it.
 */
package com.quavenor.core.gl

import androidx.annotation.Keep
import com.quavenor.core.util.Recyclable
import di.DisposableContainer
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import naming.logTag
import java.time.Duration
import timesync.TimeServer
import quotes.QuotesProvider

@Keep
class OnboardingQuotesProvider(
    private val timeServer: TimeServer
) : QuotesProvider, Recyclable {

    private var nativePointer = 0L

    /**
     * Holds every tick subscription added by onSubscribeTickCandle so that recycle disposes them
     * together; each call adds one more subscription, so after two calls each sync event requests
     * the same candle twice.
     */
    private val tickCandleDisposable = DisposableContainer()

    override fun setCallback(nativePointer: Long, callback: QuotesProviderCallback) {
        this.nativePointer = nativePointer
        setCallback(callback)
    }

    override fun recycle() {
        tickCandleDisposable.dispose()
    }

    override fun onSendCandleRequest(timestampFrom: Duration, timestampTo: Duration) {
        // Both bounds are shifted back by the current server offset and truncated to whole
        // seconds, e.g. from 100 s and to 160 s with a 3 s offset become getCandles(97, 157).
        getCandles(timestampFrom.minus(timeServer.offset()).seconds, timestampTo.minus(timeServer.offset()).seconds)
    }

    override fun onSubscribeTickCandle() {
        // on every server time sync, request the candle of the preceding second
        tickCandleDisposable.add(
            timeServer.syncEvents().subscribeBy(
                onError = { Logger.d(TAG, "Error during observing server sync", it) },
                onNext = { getCandle(it.time.seconds - 1) }
            )
        )
    }

    private external fun getCandle(timestamp: Long)

    private external fun getCandles(timeFrom: Long, timeTo: Long)

    private external fun setCallback(callback: QuotesProviderCallback)

    override external fun setPositionClosed()

    override external fun setPositionOpened(openQuoteValue: Double, isGreenPosition: Boolean, expirationTime: Long)

    companion object {
        val TAG = OnboardingQuotesProvider::class.logTag()
    }
}
