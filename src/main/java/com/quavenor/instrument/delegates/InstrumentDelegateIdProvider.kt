/*
 * Produces a stream of delegate ids for an instrument. It first waits for either the first quote
 * or the animation timeout, then follows trading availability together with the margin-trading UI
 * state. Each combination is passed through getDelegateId along with the instrument's expiration.
 */
package com.quavenor.instrument.delegates

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.manager.TimeManager
import com.quavenor.instruments.Instrument
import expiration.ExpirationUseCase
import io.reactivex.Flowable
import io.reactivex.rxkotlin.combineLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import java.util.concurrent.TimeUnit

/**
 * Delegate id provider whose choice depends on quotes, trading hours, margin-trading UI state and
 * expiration.
 */
class InstrumentDelegateIdProvider(
    private val getDelegateId: GetDelegateId,
    private val marginTradingUi: MarginTradingUi,
    private val quotesManager: QuotesManager,
    private val timeManager: TimeManager,
    private val expirationUseCase: ExpirationUseCase
) : DelegateIdProvider {

    /**
     * Uses whichever merged event arrives first only as a trigger: switchMap discards its value
     * and subscribes to isTradingAvailable.
     */
    override fun getId(instrument: Instrument): Flow<DelegateId> {
        // combineLatest emits once both trading availability and marginTradingUi.state have a
        // value, then again whenever either changes. For each pair, expirationUseCase is invoked
        // anew and awaited inside the suspending map before the id is built.
        val asset = instrument.asset
        // Waits for the first quote, but no longer than the animation duration
        return Flowable.merge(
            Flowable.timer(InstrumentDelegateTransitions.INSTRUMENT_ANIMATION_DURATION, TimeUnit.MILLISECONDS),
            quotesManager.observeQuotes(asset.assetId)
        )
            .take(1)
            .switchMap { timeManager.isTradingAvailable(instrument) }
            .combineLatest(marginTradingUi.state)
            .asFlow()
            .map { (isActive, marginTradingState) ->
                DelegateId(
                    getDelegateId(
                        instrument.asset,
                        instrument,
                        isActive,
                        marginTradingState,
                        expirationUseCase(instrument).await()
                    ),
                    30
                )
            }
    }
}
