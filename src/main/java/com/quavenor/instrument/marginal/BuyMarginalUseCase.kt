package com.quavenor.instrument.marginal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.Navigator
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.tpsl.hor.TpslData
import ef.OneClickSettings
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import livedata.LiveEvent
import margindata.DataStore
import margindata.Navigations
import pendingorder.PendingOrderUseCase

/**
 * The buy and sell of a margin panel. A press buys at once while the margin one-click setting is on
 * (a long press always asks first); otherwise the side waits in [confirmation] until the user
 * confirms or cancels. The order is the quantity in use of the instrument the panel shows, at its
 * leverage and the last price shown: a stop order at the pending price when pending is on, else a
 * market one ([BuyHelper.buyMargin]).
 */
class BuyMarginalUseCase(
    private val navigator: Navigator,
    private val store: DataStore,
    private val pendingOrderUseCase: PendingOrderUseCase,
    private val quantityTools: QuantityTools,
    private val navigations: Navigations,
    private val oneClickSettings: OneClickSettings = MarginOneClickSettings,
    private val buyHelper: BuyHelper = BuyHelper.DEFAULT,
) {
    private val disposables = CompositeDisposable()

    @Volatile
    private var quantity: Double = quantityTools.limits.lower.value

    @Volatile
    private var oneClick = false

    private val confirmationSide = MutableLiveData<Boolean?>(null)

    /** The side (true: buy) waiting for confirmation, or null when none is. */
    val confirmation: LiveData<Boolean?> get() = confirmationSide

    /** Each order placed, or the error that refused it. */
    val results = LiveEvent<Result<PlaceOrderResult>>()

    /** Follows the quantity in use and the one-click setting until the returned subscription is disposed. */
    fun start(): Disposable {
        disposables.add(quantityTools.quantityStream.subscribe({ quantity = it }, {}))
        disposables.add(oneClickSettings.buyOneClickMarginal().subscribe({ oneClick = it }, {}))
        return disposables
    }

    fun buyClicked(pendingEnabled: Boolean, isCall: Boolean, isLongClick: Boolean) {
        val pendingPrice = if (pendingEnabled) pendingOrderUseCase.pendingPrice else null
        if (oneClick && !isLongClick) {
            buy(isCall, pendingPrice, true)
        } else {
            confirmationSide.postValue(isCall)
        }
    }

    /** Buys the side waiting for confirmation, with the take profit and stop loss chosen there ([tpsl]). */
    fun confirm(pendingEnabled: Boolean, tpsl: TpslData? = null) {
        val isCall = confirmationSide.value ?: return
        confirmationSide.value = null
        buy(isCall, if (pendingEnabled) pendingOrderUseCase.pendingPrice else null, false, tpsl)
    }

    fun cancel() {
        confirmationSide.value = null
    }

    private fun buy(isCall: Boolean, pendingPrice: Double?, isOneClick: Boolean, tpsl: TpslData? = null) {
        val price = store.lastPrice ?: return
        val instrument = price.instrument
        val asset = price.asset
        buyHelper.reportBuySellPressed(isCall, isOneClick, quantity, instrument.leverage, asset.assetId, asset.instrumentType)
        val instrumentId = instrument.data.id.takeIf { instrument.isInitialized } ?: asset.instrumentId
        val order: Single<PlaceOrderResult> = buyHelper.buyMargin(
            isCall, quantity, pendingPrice, tpsl?.stopLoss?.data, tpsl?.takeProfit?.data, null, isOneClick,
            asset, price.quote, instrument.leverage, instrumentId, asset.instrumentType, null
        )
        disposables.add(order.subscribe({ results.postValue(Result.success(it)) }, { results.postValue(Result.failure(it)) }))
    }
}
