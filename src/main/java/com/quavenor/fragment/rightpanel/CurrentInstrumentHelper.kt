/*
 * Exposes one shared, lazily created Flowable of InstrumentData that follows the currently
 * selected instrument in the tab model. The pipeline observes tab info, switches to its instrument
 * and maps each instrument through createData. Results are filtered before a final switchMap.
 * Because each switchMap cancels its previous inner stream, a new selection stops updates for the
 * old instrument. The helper is a process-wide singleton from instance(), and the stream is built
 * only once, under a lock on the helper.
 */
package com.quavenor.fragment.rightpanel

import a30.ErrorHandler
import a40.PredicateAdapter
import androidx.compose.foundation.content.internal.b_2
import androidx.compose.material.n4_2
import ba0.SwitchMapFunction
import bt.FilterPredicate
import bt.MapEmptyFunction
import cf0.ClassMarker
import cn.AssetsStateSubscriber
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.requests.OrdersResponseMapper
import com.quavenor.core.ext.FlowableExtensions
import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.core.util.Optional
import com.quavenor.fragment.rightpanel.data.InstrumentData
import com.quavenor.fragment.rightpanel.data.StrikeInstrumentData
import com.quavenor.instruments.Instrument
import com.quavenor.portfolio.LambdaConsumer
import fd.ConsumerAdapter
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn
import java.util.concurrent.TimeUnit
import com.quavenor.asset.manager.QuotesManager
import unnamed.ClassNames
import up.MapFunction
import wp.ModelInstrumentData

@ClassMarker
class CurrentInstrumentHelper {
    private var stream: FlowableSubscribeOn<InstrumentData>? = null

    /**
     * The first caller creates the stream inside the synchronized block. The second null check
     * stops two racing callers from each building one, so later callers get the same instance.
     */
    fun getStream(): Flowable<InstrumentData> {
        return stream ?: synchronized(this) {
            stream ?: createStream().also { stream = it }
        }
    }

    private fun createStream(): FlowableSubscribeOn<InstrumentData> {
        // Each emission from infoProvider restarts the chain below the first switchMap. The result
        // is wrapped with FlowableExtensions.subscribeOn before it is returned.
        val instrumentDataStream = TabModelFacade.infoProvider.observe()
            .switchMap(SwitchMapFunction(ErrorHandler(9), 7))
            .map(MapFunction(::createData, 0))
            .filter(PredicateAdapter(MapEmptyFunction(8), 8))
            .switchMap(OrdersResponseMapper(b_2(7), 7))
        return FlowableExtensions.subscribeOn(instrumentDataStream)
    }

    // Empty when the instrument has no selected expiration, or a strike-based one has no selected strike.
    private fun createData(instrument: Instrument): Optional<*> {
        val expiration = instrument.selectedExpiration ?: return Optional.empty<Any>()
        // Types other than FX and digital skip the quote streams and emit a single
        // ModelInstrumentData for the asset and expiration.
        return when (instrument.type) {
            // FX and digital instruments are strike-based, so panel data needs both the expiration
            // and the selected strike.
            InstrumentType.FX_INSTRUMENT,
            InstrumentType.DIGITAL_INSTRUMENT -> {
                val currentStrike = Optional.of(instrument.selectedStrike)
                if (currentStrike.isPresent()) {
                    val strike = currentStrike.get()
                    val asset = instrument.asset
                    val instrumentData = StrikeInstrumentData(asset, expiration, strike)
                    // Option quotes are observed for the asset at the expiration time. Each quote
                    // passes through a consumer that holds the same instrumentData object, before
                    // it reaches the merge.
                    val stockPriceStream = QuotesManager.Dependencies.deps
                        .quotesProvider()
                        .observeOptionQuotes(asset.assetId, asset.instrumentType, expiration.time)
                        .doOnNext(ConsumerAdapter(AssetsStateSubscriber(instrumentData, 5), 3))

                    // Candles use the first entry of Candle.SIZES and also pass through a consumer
                    // that holds instrumentData.
                    val candleStream = QuotesManager.Dependencies.deps
                        .quotesProvider()
                        .observeCandles(asset.assetId, Candle.SIZES[0])
                        .doOnNext(LambdaConsumer(n4_2(instrumentData, 7), 4))

                    // Quote and candle updates are merged and throttled before mapping to the panel data.
                    Optional.of(
                        FlowableOnBackpressureLatest(Flowable.merge(stockPriceStream, candleStream))
                            .throttleLatest(500L, TimeUnit.MILLISECONDS)
                            .map(FilterPredicate(instrumentData, 9))
                    )
                } else {
                    // A strike-based instrument with no strike yields an empty result rather than
                    // a stream.
                    Optional.empty<Any>()
                }
            }
            else -> Optional.of(Flowable.just(ModelInstrumentData(instrument.asset, expiration)))
        }
    }

    companion object {
        /**
         * TAG is built from the class name.
         */
        private val TAG = ClassNames.nameOf(CurrentInstrumentHelper::class)

        private var sharedInstance: CurrentInstrumentHelper? = null

        /**
         * Returns the same helper on every call, creating it on first use inside a lock on the
         * companion object.
         */
        fun instance(): CurrentInstrumentHelper {
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: CurrentInstrumentHelper().also {
                    sharedInstance = it
                }
            }
        }
    }
}
