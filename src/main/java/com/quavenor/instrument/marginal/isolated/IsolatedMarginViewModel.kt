/*
 * Backs an isolated-margin order screen: it exposes Compose state and click callbacks through
 * IsolatedMarginControls and turns button presses into order actions. A collector started in init
 * listens to the loader stream and decides whether the long or the short button is available.
 * placeOrder reports the press to analytics, validates the amount against balance and limits, and
 * checks that the asset matches the margin asset. It then either launches the open-position use
 * case (sell press) or marks loading and publishes a pending price (buy press). The instrument
 * field, which onInstrumentUpdated fills, gates placeOrder and the TP/SL and spread callbacks:
 * while it is null they do nothing.
 */
package com.quavenor.instrument.marginal.isolated

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.quavenor.PendingPrice
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.instrument.MarginInstrumentChecks
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.instrument.marginal.isolated.selector.InvestSelectorViewModel
import com.quavenor.instrument.marginal.isolated.selector.LeverageSelectorViewModel
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.MarginInstrument
import com.quavenor.margin.format.MarginFormat
import com.quavenor.tpsl.api.Tpsl
import ef.OneClickSettings
import ef.SettingManager
import viewmodel.BaseViewModel
import fs.BuyMarginAnalytics
import ge.AssetMarginInfo
import com.quavenor.core.data.repository.KycRepositoryApi
import ht.IsolatedMarginControls
import java.util.concurrent.CancellationException
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import livedata.LiveEvent
import logging.Logger
import n7.LoaderOpenPositionUseCase
import n7.PendingPriceRepository
import ne.orZero
import ss.AmountFormatter
import ut.PlacementError
import vt.PendingModel

/**
 * disposable goes to BaseViewModel, while scope runs the availability collector started in init
 * rather than viewModelScope.
 */
class IsolatedMarginViewModel(
    scope: DelegateIdValue,
    private val quotesManager: QuotesManager,
    private val instrumentRepository: InstrumentRepository,
    private val balanceMediator: BalanceMediator,
    private val openIsolatedPositionUseCase: ErrorToCompletable,
    private val pendingPriceRepository: PendingPriceRepository,
    private val format: AmountFormatter,
    private val navigationUseCase: IsolatedMarginNavigationUseCase,
    private val oneClickSettings: OneClickSettings,
    private val kycRepository: KycRepositoryApi,
    private val formatFactory: MarginFormat.Factory,
    private val isolatedInvestLimitsHandler: GetPriceValueImpl,
    private val settingManager: SettingManager,
    private val exchangeRateUseCase: CalculatorUseCase,
    private val buyMarginAnalytics: BuyMarginAnalytics,
    private val loaderOpenPositionUseCase: LoaderOpenPositionUseCase,
    private val investSelectorViewModel: InvestSelectorViewModel,
    private val pendingModel: PendingModel,
    private val leverageSelectorViewModel: LeverageSelectorViewModel,
    private val disposable: DelegateIdProvider
) : BaseViewModel(disposable),
    IsolatedMarginControls {

    private var expirationTime: Long = 0L
    private var assetMargin: AssetMarginInfo? = null
    /**
     * Holds a value only when the last updated Instrument was a MarginInstrument; a non-margin
     * instrument leaves it null, which turns placeOrder into a no-op.
     */
    private var instrument: MarginInstrument? = null
    private var takeProfitValue: Double = 0.0
    private var stopLossValue: Double = 0.0
    /**
     * Null means a market order: the buy branch then sends PendingPrice.marketSet, and the sell
     * branch passes null to the open-position call.
     */
    private var pendingPrice: Double? = null
    /**
     * Cleared after a successful placement and whenever a different asset is selected.
     */
    private var tpsl: Tpsl? = null
    private var currency: Currency? = null

    /**
     * Starts Idle, becomes Loading on a buy press, and returns to Idle on an asset change.
     */
    private val orderState: MutableState<OrderState> = mutableStateOf(OrderState.Idle)
    private val placementError: MutableState<PlacementError?> = mutableStateOf(null)

    val navigationEvents: LiveEvent<(IQFragment) -> Unit> = navigationUseCase.navigation
    private val amountTextState: MutableState<String> = mutableStateOf("")
    private val marginTextState: MutableState<String> = mutableStateOf("")
    private val spreadText: MutableState<String> = mutableStateOf("")
    private val isLongAvailableState: MutableState<Boolean> = mutableStateOf(false)
    private val isShortAvailableState: MutableState<Boolean> = mutableStateOf(false)
    private val isBuyMode: MutableState<Boolean> = mutableStateOf(true)
    private val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Buy passes false and sell passes true, so only the sell press reaches
     * openIsolatedPositionUseCase while the buy press takes the pending-price branch.
     */
    private val onBuyClick: Function0<Unit> = { placeOrder(false) }
    private val onAmountClick: Function0<Unit> = {}
    private val onSellClick: Function0<Unit> = { placeOrder(true) }
    private val onLeverageClick: Function0<Unit> = {
        navigationUseCase.navigateLeverageSelector()
    }

    private val onTpslClick: Function0<Unit> = {
        instrument?.let { instrument ->
            navigationUseCase.navigateTpsl(
                tpsl,
                instrument.type
            )
        }
    }
    private val onPendingClick: Function0<Unit> = {
    }
    private val onSpreadClick: Function0<Unit> = {
        instrument?.let { instrument ->
            navigationUseCase.navigateSpread(instrument.assetId)
        }
    }
    private val onInfoClick: Function0<Unit> = {
    }

    init {
        scope.launch {
            runCatching {
                // Each emission overwrites both flags, so at most one is true: available=true with
                // isLong=false enables only short, and available=false disables both.
                loaderOpenPositionUseCase.observe().asFlow().collectLatest {
                    isLongAvailableState.value = it.available && it.isLong
                    isShortAvailableState.value = it.available && !it.isLong
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                CoroutineErrorLogger.logError(scope, "Error in coroutine", e)
            }
        }
    }

    /**
     * Test tags for the button; buy and sell share the pending-price and text tags and differ only
     * in the first one.
     */
    private val buyButtonTags: IsolatedMarginControls.ButtonTags =
        IsolatedMarginControls.ButtonTags(
            "buyIqButton",
            "pendingPriceIqButton",
            "textIqButton",
        )
    private val sellButtonTags: IsolatedMarginControls.ButtonTags =
        IsolatedMarginControls.ButtonTags(
            "sellIqButton",
            "pendingPriceIqButton",
            "textIqButton",
        )

    override fun getOnBuyClick(): Function0<Unit> = onBuyClick
    override fun getOnAmountClick(): Function0<Unit> = onAmountClick
    override fun getOnSellClick(): Function0<Unit> = onSellClick
    override fun getOnLeverageClick(): Function0<Unit> = onLeverageClick

    override fun getBuyButtonTags(): IsolatedMarginControls.ButtonTags = buyButtonTags
    override fun getSellButtonTags(): IsolatedMarginControls.ButtonTags = sellButtonTags

    /**
     * Reads Compose state, so a composable calling this recomposes when the init collector changes
     * the flag.
     */
    override fun isShortAvailable(): Boolean = isShortAvailableState.value

    override fun isLongAvailable(): Boolean = isLongAvailableState.value

    override fun getAmountText(): String = amountTextState.value

    override fun getMarginText(): String = marginTextState.value

    override fun getSpread(): String = spreadText.value

    fun placeOrder(isSell: Boolean) {
        instrument?.let { instrumentValue ->
            val buyMode = isBuyMode.value
            // The amount is fetched again for validation and for execution, so the value reported
            // to analytics comes from a separate call.
            val amount = investSelectorViewModel.amount()

            // Analytics fires before validation, so rejected presses are reported too.
            buyMarginAnalytics.reportBuySellPressed(
                buyMode,
                isSell,
                amount,
                instrumentValue.index,
                instrumentValue.assetId,
                instrumentValue.type
            )

            val isValid = isolatedInvestLimitsHandler.validate(
                instrument = instrumentValue,
                amount = investSelectorViewModel.amount(),
                balance = balanceMediator.balance(),
                currency = currency
            )

            // Failing validation or the asset check returns silently, without touching orderState
            // or placementError.
            if (!isValid) return
            if (!MarginInstrumentChecks.isSameAsset(instrumentValue.asset, assetMargin?.margin)) return

            if (isSell) {
                // The field is re-read here, and the launch uses viewModelScope, so the request is
                // cancelled if the view model is cleared.
                instrument?.let { instrument ->
                    viewModelScope.launch {
                        openIsolatedPositionUseCase.execute(
                            buyMode,
                            instrument,
                            takeProfitValue,
                            stopLossValue,
                            investSelectorViewModel.amount(),
                            pendingPrice,
                            tpsl,
                            expirationTime
                        ).onSuccess {
                            // On success, TP/SL and the last placement error are cleared and the
                            // pending panel is closed through the callback returned by onClose.
                            tpsl = null
                            placementError.value = null
                            pendingModel.onClose().invoke()
                            Logger.info(WithdrawalHistoryPagingSourceFactory.tag, "Order placed successfully", null)
                        }.onFailure { e ->
                            Logger.error(WithdrawalHistoryPagingSourceFactory.tag, "${System.currentTimeMillis()} Error while placing order", e)
                            // On failure, the router builds an error destination from the
                            // exception and buy mode, and it is posted on the same LiveEvent
                            // exposed as navigationEvents.
                            navigationUseCase.navigation.postValue(
                                (navigationUseCase.navigator as IsolatedMarginRouter).errorNavigation(e, buyMode)
                            )
                        }
                    }
                }
            } else {
                // The buy branch does not place an order itself; it only marks loading and
                // publishes the pending price for other observers.
                orderState.value = OrderState.Loading

                // With a pending price of 1.5 in buy mode, this sends PendingPrice(1.5, true,
                // true); with no pending price, marketSet is sent instead.
                pendingPrice?.let {
                    pendingPriceRepository.send(
                        PendingPrice(
                            it.orZero(),
                            isBuyMode.value,
                            true
                        )
                    )
                } ?: pendingPriceRepository.send(
                    pendingPrice = PendingPrice.marketSet
                )
            }
        }
    }

    // Resets the pending price and TP/SL when another asset gets selected
    private fun onInstrumentUpdated(instrument: Instrument) {
        val currentInstrument: MarginInstrument? = this.instrument

        // The first instrument, or one with a different assetId, resets the pending price to
        // market, the order state, TP/SL and the error; a new instrument for the same asset keeps
        // them.
        if (currentInstrument == null || instrument.assetId != currentInstrument.assetId) {
            pendingPriceRepository.send(PendingPrice.market)
            orderState.value = OrderState.Idle
            tpsl = null
            placementError.value = null
        }
        // The safe cast stores null for an instrument that is not a MarginInstrument, and this
        // happens after the reset check above.
        this.instrument = instrument as? MarginInstrument
    }

    companion object {
        /**
         * With a currency, the amount is formatted by CurrencyFormatter.formatCurrency; with a
         * null currency, it falls back to the plain format call.
         */
        fun formatAmount(amount: Double, currency: Currency?): String {
            return currency?.let {
                CurrencyFormatter.formatCurrency(
                    value = amount,
                    currency = currency
                )
            } ?: CurrencyFormatter.format(
                value = amount
            )
        }
    }
}
