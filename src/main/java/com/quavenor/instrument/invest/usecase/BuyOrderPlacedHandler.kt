/*
 * Runs after an order is placed and waits to learn whether a position opened. It combines
 * portfolio position events with order status updates through BuyCombineFunction. It takes the
 * first combined value, or false if none arrives within 10 seconds. That value goes to
 * PositionWaitHandler on the main thread, and errors go to PositionWaitErrorHandler. The
 * subscription is added to the shared CompositeDisposable, so disposing it cancels the wait.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toTimeoutSource
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.core.Navigator
import com.google.gson.JsonObject
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class BuyOrderPlacedHandler(
    private val useCase: InvestBuyUseCase,
    private val navigator: Navigator,
    private val data: InvestBuyUseCase.Params,
    private val qty: Ref.ObjectRef<String>,
    private val amount: Ref.ObjectRef<String>,
    private val disposable: CompositeDisposable
) : Function1<PlaceOrderResult, Unit> {
    override fun invoke(result: PlaceOrderResult) {
        // The quantity-or-amount argument uses qty.element and falls back to amount.element only
        // when qty is null. BuyPlaceOrderHandler sets at most one of them, so for an unhandled
        // selected type this is null. The order id is null when the result has none.
        val orderInfo = OrderInfo(
            true,
            data.asset.assetId,
            InstrumentType.INVEST_INSTRUMENT,
            0.toDouble(),
            qty.element ?: amount.element,
            result.orderId?.toString(),
            null,
            null,
            null
        )
        // The fallback Flowable.just(false) means a 10 second silence reaches PositionWaitHandler
        // as false, which shows the position error. Only the first value is used, and then the
        // chain ends.
        disposable.add(
            Flowable.combineLatest(
                // Both streams are seeded so that combineLatest can emit before any real update arrives
                // (the seed position has an empty record: a position without one cannot be wrapped)
                useCase.portfolioManager
                    .positionEvents()
                    .startWith(AudEvent(AudEvent.Type.DELETE, PortfolioPositionAdapter(PortfolioPosition(rawEvent = JsonObject())))),
                useCase
                    .portfolioManager
                    .orderUpdates()
                    .map(PositionStatusMapper::invoke)
                    .startWith(OrderStatus.UNKNOWN to -1L),
                BuyCombineFunction(useCase, orderInfo)
            )
                .toTimeoutSource()
                .timeout(10L, TimeUnit.SECONDS, Flowable.just(false))
                .firstOrError()
                .observeOn(RxSchedulers.main)
                .subscribe(
                    PositionWaitHandler(navigator, orderInfo, useCase)::invoke,
                    PositionWaitErrorHandler(navigator, useCase)::invoke
                )
        )
    }
}
