/*
 * Counts in-flight open-position requests for each side and publishes a loading state whenever a
 * count changes. trackOpenPosition reads the feature flag once. If the flag is on, subscribing to
 * the request increments its side's counter, and completion, error or disposal (doFinally)
 * decrements it. Each change emits a state that is open while that side's count is above zero. If
 * the flag is off, the request runs untracked, and if the flag stream completes empty,
 * firstOrError fails the whole completable.
 */
package com.quavenor.instrument.loader_open_position

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.portfolio.PortfolioManager
import features.FeaturesProvider
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicInteger
import openposition.LoaderOpenPositionState
import openposition.LoaderOpenPositionUseCase

class LoaderOpenPositionUseCaseImpl(
    private val features: FeaturesProvider,
    private val portfolioManager: PortfolioManager
) : LoaderOpenPositionUseCase {

    // Number of pending open requests per side
    private val buyCount = AtomicInteger(0)
    private val sellCount = AtomicInteger(0)

    /**
     * Both sides share this processor, and each state names only the side that changed, so
     * observers must keep buy and sell apart themselves.
     */
    val stateProcessor = IQBehaviorProcessor.create<LoaderOpenPositionState>()

    override fun observeState() = stateProcessor

    override fun trackOpenPosition(
        buyRequest: Single<*>,
        isBuy: Boolean,
        instrumentType: InstrumentType
    ): SingleFlatMapCompletable<Boolean> = SingleFlatMapCompletable(
        features.observeEnabled(FEATURE_NAME).firstOrError(),
        Function<Boolean, CompletableSource> { isEnabled ->
            if (isEnabled) {
                buyRequest.ignoreElement()
                    .doOnSubscribe { updateOpenCount(isBuy = isBuy, isOpened = true) }
                    .doFinally { updateOpenCount(isBuy = isBuy, isOpened = false) }
            } else {
                buyRequest.ignoreElement()
            }
        }
    )

    /**
     * For example, two buy subscriptions raise the count to 2 and emit an open state. Finishing
     * one drops it to 1, still open, and finishing the second reaches 0 and emits a closed state.
     */
    fun updateOpenCount(isBuy: Boolean, isOpened: Boolean) {
        val counter = if (isBuy) {
            if (isOpened) {
                buyCount.incrementAndGet()
            } else {
                buyCount.decrementAndGet()
            }
        } else {
            if (isOpened) {
                sellCount.incrementAndGet()
            } else {
                sellCount.decrementAndGet()
            }
        }

        LoaderOpenPositionState(isBuy = isBuy, isOpen = counter > 0).also { state ->
            stateProcessor.onNext(state)
        }
    }

    companion object {
        private const val FEATURE_NAME = "loader-open-position"
    }
}
