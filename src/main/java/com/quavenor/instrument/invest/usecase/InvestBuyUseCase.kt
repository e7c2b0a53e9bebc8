package com.quavenor.instrument.invest.usecase

import com.quavenor.core.Navigator
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentData
import com.quavenor.core.microservices.trading.response.order.OrderType
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.instrument.invest.quantity.InvestQuantityRepository
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import tabinfo.TabInfoProvider

/**
 * Buys an invest asset: the selected balance, the order ([BuyPlaceOrderHandler]), then the wait
 * for its position ([BuyOrderPlacedHandler], [PositionWaitHandler]); failures close the deal
 * animation and show [screens]' error ([BuyFailedAnimationHandler], [BuyErrorReporter]). The
 * panel's confirmation subscribes the order ([placeOrder]).
 */
class InvestBuyUseCase(
    val dealStateUseCase: DealStateUseCase,
    val rightPanelStateUseCase: InvestRightPanelStateUseCase,
    val screens: InvestScreens,
    val orderRequests: InvestOrderRequests = InvestOrderRequests.Bus,
    val portfolioManager: InvestPortfolio = InvestPortfolio,
    private val balanceMediator: BalanceMediator = BalanceMediator.instance,
    private val tabInfoProvider: TabInfoProvider = TabModelFacade.infoProvider,
) {
    /** What to buy: [quantity] shares or shares for [amount], as [selectedType] tells. */
    class Params(
        val asset: InvestAsset,
        val selectedType: InvestQuantityRepository.SelectedType,
        val quantity: Double,
        val amount: Double,
        val orderParams: OrderParams = OrderParams(),
    )

    /** The order's kind and marks. */
    class OrderParams(
        val tag: String? = null,
        val accountMode: String? = null,
        val orderType: OrderType = OrderType.MARKET,
    )

    /** The asset of the trade room's current tab (null while a tab has none). */
    fun observeCurrentAssetId(): Flowable<Int?> =
        tabInfoProvider.observeTabInfo().map { it.asset.assetId }

    /**
     * Starts the deal animation and places the order of [data] on [instrument]; the wait for its
     * position is kept in [disposable], so clearing it (the panel going away) cancels it. A failure
     * closes the animation and shows the order error before it reaches the subscriber.
     */
    fun placeOrder(data: Params, instrument: InvestInstrumentData, navigator: Navigator, disposable: CompositeDisposable): Single<PlaceOrderResult> =
        balanceMediator.observeSelectedBalance()
            .firstOrError()
            .doOnSubscribe { dealStateUseCase.animationState.postValue(DealStateUseCase.DealAnimationState.START) }
            .flatMap { balance: BalanceData -> BuyPlaceOrderHandler(data, this, instrument, navigator, disposable).invoke(balance) }
            .doOnError(BuyFailedAnimationHandler(this)::invoke)
            .doOnError(BuyErrorReporter(navigator, this)::invoke)

    /** The asset's invest instrument on the server. */
    fun instrument(asset: InvestAsset): Single<InvestInstrumentData> = orderRequests.getInstrument(asset.assetId)
}

/**
 * The portfolio as the position wait reads it. [PortfolioManager]'s own positionEvents and
 * orderUpdates are the updates from now on and the newly placed pending orders: a position that
 * opens before the order's answer arrives would be missed there.
 */
object InvestPortfolio {
    /** Open positions: each state of the list as adds, merged with the updates (either may carry a new one first). */
    fun positionEvents(): Flowable<AudEvent<Position>> =
        PortfolioManager.positions
            .flatMapIterable { positions -> positions.map { AudEvent<Position>(AudEvent.Type.ADD, it) } }
            .mergeWith(PortfolioManager.Impl.getOpenPositionsUpdates())

    /** Each change of the user's orders. */
    fun orderUpdates(): Flowable<Order> = PortfolioManager.Impl.getOrdersUpdates()
}
