/*
 * Applies the same switching logic to a position instead of an order. Each portfolio emission is
 * flat-mapped to the position with the given id and observed on the main scheduler. The position's
 * take-profit value then decides the side: above zero selects trailing stop, and anything else
 * selects stop loss. LiveData is written only when the side flips from an earlier recorded one.
 * The subscription is disposed through the delegated DisposableUseCase.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.LossLimitType
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.Optional
import com.quavenor.portfolio.PortfolioManager
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import positions.stopLoss
import positions.takeProfit

class PositionSelectedTypeUseCase(
    positionId: String,
    portfolioManagerStream: Flowable<PortfolioManager>,
    disposableUseCase: DisposableUseCase,
) : SelectedTypeUseCase, DisposableUseCase by disposableUseCase {

    private var currentState: Optional<Boolean> = Optional.empty()

    private val lossLimitType = MutableLiveData<LossLimitType>()
    override fun observeLossLimitType(): LiveData<LossLimitType> = lossLimitType

    private val tpslKind = MutableLiveData<TPSLKind>()
    override fun observeTpslKind(): LiveData<TPSLKind> = tpslKind

    init {
        portfolioManagerStream
            .flatMap(PositionIdMapper(positionId))
            .observeOn(RxSchedulers.main)
            .subscribeBy(
                onError = PositionSelectedTypeErrorHandler,
            ) { position ->
                val currentTrailingStopValue = position.takeProfit?.value ?: -1.0

                // A missing take profit becomes -1.0 and lands in the stop-loss branch. A value of
                // exactly 0 does too. For example, 1.5 after a recorded -1.0 posts TRAILING_STOP.
                if (currentTrailingStopValue > 0) {
                    // Shift automatically to trailing stop
                    if (currentState.value == false) {
                        lossLimitType.value = LossLimitType.TRAILING_STOP
                    }

                    currentState = Optional.of(true)
                } else {
                    // Shift automatically to stop loss
                    if (currentState.value == true) {
                        lossLimitType.value = LossLimitType.STOP_LOSS
                        // Takes the kind from the position's stop loss, or falls back to PNL when
                        // there is no stop loss or it has no kind.
                        tpslKind.value = position.stopLoss?.kind ?: TPSLKind.PNL
                    }

                    currentState = Optional.of(false)
                }
            }.autoDispose()
    }
}
