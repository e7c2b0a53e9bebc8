/*
 * Watches one order in the portfolio stream and switches the loss-limit type between trailing stop
 * and stop loss as the order's pnl moves above or below zero. Each portfolio emission is
 * flat-mapped to the order, moved to the main scheduler and compared with the last recorded side.
 * The LiveData fields are written only when the side changes from an earlier recorded one. The
 * subscription is handed to the delegated DisposableUseCase through autoDispose.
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

class OrderSelectedTypeUseCase(
    orderId: String,
    portfolioManagerStream: Flowable<PortfolioManager>,
    disposableUseCase: DisposableUseCase,
) : SelectedTypeUseCase, DisposableUseCase by disposableUseCase {

    /**
     * Starts empty and is set after every order to whether pnl was above zero. The checks below
     * compare against it to detect a change of side.
     */
    private var currentState: Optional<Boolean> = Optional.empty()

    private val lossLimitType = MutableLiveData<LossLimitType>()
    override fun observeLossLimitType(): LiveData<LossLimitType> = lossLimitType

    private val tpslKind = MutableLiveData<TPSLKind>()
    override fun observeTpslKind(): LiveData<TPSLKind> = tpslKind

    init {
        // A null pnl counts as 0.0 and takes the stop-loss branch. For example, pnl 12.5 arriving
        // after a recorded -3.0 posts TRAILING_STOP, and a later 0.0 posts STOP_LOSS.
        portfolioManagerStream
            .flatMap(OrderIdMapper(orderId))
            .observeOn(RxSchedulers.main)
            .subscribeBy(
                onError = OrderSelectedTypeErrorHandler,
            ) { order ->
                if ((order.pnl ?: 0.0) > 0) {
                    // Shift automatically to trailing stop
                    if (currentState.value == false) {
                        lossLimitType.value = LossLimitType.TRAILING_STOP
                    }

                    currentState = Optional.of(true)
                } else {
                    // Shift automatically to stop loss
                    if (currentState.value == true) {
                        lossLimitType.value = LossLimitType.STOP_LOSS
                        // Restores the order's own stop-loss kind, or PNL when it has none. The
                        // switch to trailing stop above leaves tpslKind unchanged.
                        tpslKind.value = order.stopLossKind ?: TPSLKind.PNL
                    }

                    currentState = Optional.of(false)
                }
            }.autoDispose()
    }
}
