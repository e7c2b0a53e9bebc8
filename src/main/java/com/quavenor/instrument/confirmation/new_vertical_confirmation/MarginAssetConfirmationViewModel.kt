/*
 * Builds the state for a margin order confirmation screen from reactive streams and exposes it as
 * LiveData. Instrument, quote, asset and instrument details streams are read on the background
 * scheduler and combined with the user's inputs, which callers push into the processors: amount,
 * pending flag, rate, take profit, stop loss and deferred order. The order side decides which
 * quote field is used and which fixed values are chosen for colours and the price title. Buy
 * clicks go through BuyHelper, and each resulting action is posted to confirmationEvents.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation

import androidx.lifecycle.LiveData

import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import assets.QuotesManager

import com.quavenor.core.data.mediators.BalanceMediator

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.RxExt
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.core.rx.backgroundScheduler
import com.quavenor.core.rx.toLiveDataWithFallback
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Assert
import com.quavenor.core.util.Optional
import com.quavenor.instrument.confirmation.BuyHelper

import com.quavenor.toasts.ToastsManager
import instruments.MarginInstrumentRepository

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy

import leverage.MarginLeverageStreamFactory

import livedata.LiveEvent

import logging.tagOf


import viewmodel.BaseViewModel

class MarginAssetConfirmationViewModel(
    assetManager: AssetManager,
    val marginInstrumentRepository: MarginInstrumentRepository,
    formatter: PriceFormatter,
    val analytics: ConfirmationAnalytics,
    val quotesManager: QuotesManager,
    val router: ConfirmationRouter,
    val buyHelper: BuyHelper,
    val activeId: Int,
    val instrumentType: InstrumentType,
    val orderSide: OrderSide,
    val toastManager: ToastsManager,
    val balanceMediator: BalanceMediator,
    val marginLeverageStreamFactory: MarginLeverageStreamFactory,
) : BaseViewModel() {

    companion object {
        @JvmField
        val TAG: String = tagOf(MarginAssetConfirmationViewModel::class)
    }

    /**
     * Follows the instrument for activeId and switches to the quote stream of its latest emission,
     * so an updated instrument replaces the old quote subscription.
     */
    val margin = RxExt.shareLatest(
        marginInstrumentRepository.observeInstrument(activeId, instrumentType)
            .subscribeOn(backgroundScheduler)
            .switchMap { instrument -> quotesManager.observeQuote(instrument) }
    )

    /**
     * Inputs the screen pushes in; the Behavior processors replay their latest value to each new
     * subscriber.
     */
    val amountData = BehaviorProcessor.create<Double>()
    val isPendingData = BehaviorProcessor.create<Boolean>()
    val isAmountValid = BehaviorProcessor.create<Boolean>()
    val isSubmitButtonEnabled = BehaviorProcessor.create<Boolean>()
    val takeProfitData = BehaviorProcessor.createDefault(Optional.empty<TPSLLevel>())
    val stopLossData = BehaviorProcessor.createDefault(Optional.empty<TPSLLevel>())
    val deferredOrderData = BehaviorProcessor.createDefault(Optional.empty<Double>())
    val relatedRate = BehaviorProcessor.create<Double>()

    /**
     * Each limit passes through only while its gating flag is true; a false flag replaces it with
     * empty. Nothing is emitted until both flags have a value.
     */
    val orderLimits: Flowable<OrderLimits> = Flowables.combineLatest(
        isAmountValid.switchMap { enabled ->
            if (enabled) takeProfitData else Flowable.just(Optional.empty<TPSLLevel>())
        },
        isSubmitButtonEnabled.switchMap { enabled ->
            if (enabled) stopLossData else Flowable.just(Optional.empty<TPSLLevel>())
        },
        isSubmitButtonEnabled.switchMap { enabled ->
            if (enabled) deferredOrderData else Flowable.just(Optional.empty<Double>())
        }
    ) { takeProfit, stopLoss, deferred -> OrderLimits(takeProfit, stopLoss, deferred) }

    val instrumentDetails = RxExt.shareLatest(
        marginInstrumentRepository.observeInstrumentDetails(activeId, instrumentType, null)
            .subscribeOn(backgroundScheduler)
    )

    /**
     * A new details emission drops the previous leverage stream and starts one for the new
     * details.
     */
    val leverage: Flowable<Int> = instrumentDetails.switchMap { details ->
        marginLeverageStreamFactory.observeLeverage(details)
    }

    /**
     * getValue throws if activeId is missing from the map, and cast fails for a non-MarginAsset;
     * either error ends this stream.
     */
    val asset = RxExt.shareLatest(
        assetManager.observeAssets(instrumentType)
            .subscribeOn(backgroundScheduler)
            .map { assets -> assets.getValue(activeId) }
            .cast(MarginAsset::class.java)
    )

    val buyClicks = PublishProcessor.create<BuyEvent>()
    val confirmationEvents = LiveEvent<ConfirmationAction>()

    val priceData: LiveData<Double> = toLiveDataWithFallback(observePrice())
    /**
     * distinctUntilChanged drops repeated amounts, so typing the same value twice emits once.
     */
    val amount: LiveData<Double> = toLiveDataWithFallback(
        amountData.observeOn(backgroundScheduler).distinctUntilChanged()
    )
    /**
     * Emits only once both the pending flag and a rate exist; for example, pending true with rate
     * 1.25 gives Optional.of(1.25), and pending false gives empty.
     */
    val pendingPriceData: LiveData<Optional<Double>> = toLiveDataWithFallback(
        Flowables.combineLatest(isPendingData, relatedRate)
            .map { (isPending, rate) -> if (isPending) Optional.of(rate) else Optional.empty() }
    )

    /**
     * BUY takes the first value; SELL and any other side take the second.
     */
    val sideColor = MutableLiveData(if (orderSide == OrderSide.BUY) 2131101463 else 2131101447)
    val sideBackgroundColor = MutableLiveData(if (orderSide == OrderSide.BUY) 2131101610 else 2131101598)
    val keyboardState = LiveEvent<KeyboardState>()
    val navigation = LiveEvent<(IQFragment) -> Unit>()

    val assetName: LiveData<String> = toLiveDataWithFallback(asset.map { it.assetName })
    val assetTicker: LiveData<String> = toLiveDataWithFallback(asset.map { it.ticker })
    val priceText: LiveData<String> = toLiveDataWithFallback(
        Flowables.combineLatest(observePrice(), asset) { price, marginAsset ->
            formatter.format(priceTitleResId(), price, marginAsset.precision)
        }
    )

    val openPrice: LiveData<Double>
    val openPriceText: LiveData<String>

    init {
        // Pending orders open at the entered rate, market orders at the current price
        val orderPrice = RxExt.shareLatest(
            isPendingData.observeOn(backgroundScheduler)
                .switchMap { isPending -> if (isPending) relatedRate else observePrice() }
        )
        val precision = asset.map { it.precision }

        openPrice = toLiveDataWithFallback(orderPrice)
        openPriceText = toLiveDataWithFallback(
            Flowables.combineLatest(orderPrice, precision) { price, digits ->
                formatter.format(priceTitleResId(), price, digits)
            }
        )

        // Seeds the amount once with the asset's minimum quantity; an error is ignored and leaves
        // the amount unset.
        addDisposable(
            asset.map { it.minQty }
                .firstElement()
                .subscribe({ minAmount -> amountData.onNext(minAmount) }, { })
        )
        // switchMap drops the result of an earlier buy still in progress when a new click arrives.
        // postValue allows posting from a background thread.
        addDisposable(
            buyClicks.switchMap { event -> buyHelper.buy(event) }
                .subscribeBy(
                    onError = { },
                    onNext = { action -> confirmationEvents.postValue(action) },
                )
        )
    }

    /**
     * BUY and SELL map to fixed values; any other side fails the assertion and returns null, which
     * the formatter then receives.
     */
    private fun priceTitleResId(): Int? = when (orderSide) {
        OrderSide.BUY -> 2132083064
        OrderSide.SELL -> 2132085623
        else -> {
            Assert.fail("Cannot get price because order side is $orderSide")
            null
        }
    }

    // Current price for the order side
    fun observePrice() = margin.map { quote ->
        if (orderSide == OrderSide.BUY) quote.ask else quote.bid
    }
}
