package com.quavenor.instrument.expirable

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import amountusecase.AmountValueUseCase
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import androidx.lifecycle.viewModelScope
import com.quavenor.instrument.amounttools.AmountCalculatorFragment
import com.quavenor.instrument.binary.domain.usecase.BinaryInstrumentBuyUseCase
import com.quavenor.instrument.binary.domain.usecase.BinaryInstrumentBuyUseCaseImpl
import com.quavenor.instrument.binary.domain.usecase.OptionsOneClickSettings
import com.quavenor.instrument.binary.presentation.callput.vm.handleCallPutClickBody
import com.quavenor.instrument.binary.presentation.confirmation.BinaryConfirmationPage
import com.quavenor.instrument.binary.presentation.confirmation.vm.BinaryInstrumentConfirmationViewModel
import com.quavenor.instrument.binary.presentation.navigation.BinaryInstrumentNavigationWidgetUseCase
import com.quavenor.instrument.expirations.binary.BinaryExpirationChooserPage
import com.quavenor.instrument.expirations.digital.DigitalExpirationChooserPage
import com.quavenor.instruments.DigitalOrFxOption
import ef.BuyOneClickSettings
import interactor.DelegateStateInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import wr.NavigationUseCase
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instruments.BlitzOption
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.binary.BinaryOption
import delegates.ExpirableNavigation
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import state.State
import streams.asFlowable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The expirable-option panel of one asset (binary, turbo, blitz, digital or FX options): the
 * investment amount with its ± stepper, the selected expiration and strike, and the profit of a
 * call or put. A direction tap buys through [BuyHelper]; the investment row opens the amount
 * calculator over the panel. A binary or blitz option goes through the options' one-click setting:
 * with it off, the press opens the deal confirmation page ([confirmation]) over the panel first.
 * After a binary or blitz press the amount is kept as the balance's last amount ([saveLastAmount]).
 */
class ExpirableViewModel(
    private val asset: Asset,
    instruments: Flowable<Instrument>,
    private val amounts: AmountValueUseCase,
    currencies: Flowable<Currency>,
    private val buyHelper: BuyHelper,
    oneClickSettings: BuyOneClickSettings = OptionsOneClickSettings(),
    private val confirmation: ConfirmationFactory? = null,
    navigationWidget: ((DelegateStateInteractor) -> BinaryInstrumentNavigationWidgetUseCase)? = null,
    private val saveLastAmount: suspend (Double) -> Unit = {},
) : ViewModel() {

    /** Makes the binary deal confirmation of this panel. */
    fun interface ConfirmationFactory {
        fun create(
            scope: CoroutineScope,
            buy: BinaryInstrumentBuyUseCase,
            navigation: NavigationUseCase,
            delegateState: DelegateStateInteractor,
        ): BinaryInstrumentConfirmationViewModel
    }

    /** The stepper of the investment amount, and whether each step can be taken. */
    class AmountInput(private val amounts: AmountValueUseCase) {
        data class StepperState(val canDecrease: Boolean, val canIncrease: Boolean)

        class Stepper(private val amounts: AmountValueUseCase) {
            fun increase() = amounts.increase()
            fun decrease() = amounts.decrease()
        }

        val stepper = Stepper(amounts)

        val stepperState = MutableLiveData<StepperState>()
    }

    /** The amount a deal would be made for now. */
    class AmountProvider(private val amounts: AmountValueUseCase) {
        fun currentAmount(): Double = amounts.amount.value
    }

    /** The picker request of the investment row: asking opens the amount calculator over the panel. */
    inner class InvestmentPickerRequest : MutableLiveData<Double>() {
        override fun setValue(value: Double?) {
            super.setValue(value)
            if (value != null) navigate { it.stackNavigator.push(AmountCalculatorFragment.navEntry(showPresets = true)) }
        }
    }

    private val disposables = CompositeDisposable()

    private val navigation = MutableLiveData<ExpirableNavigation>()

    val navigationEvents: LiveData<ExpirableNavigation> = navigation

    val expirationSelected = MutableLiveData(false)

    val investmentSelected = MutableLiveData(false)

    val openInvestmentPicker: MutableLiveData<Double> = InvestmentPickerRequest()

    val amountInput = AmountInput(amounts)

    val amountProvider = AmountProvider(amounts)

    private val mutableState = MutableLiveData<State>()

    val state: LiveData<State> = mutableState

    val strikeVisible = MutableLiveData(false)

    val plusMinusVisible = MutableLiveData(true)

    val profitVisible = MutableLiveData(false)

    @Volatile
    private var instrument: Instrument? = null

    /** The panel state the confirmation's widgets share. */
    val delegateState = DelegateStateInteractor()

    /** The binary panel's way to the trade room's popups and screens; its commands run on the panel's screen. */
    val navigationWidget: BinaryInstrumentNavigationWidgetUseCase? = navigationWidget?.invoke(delegateState)

    /** The binary/blitz buy: at once in one click, else through the confirmation page. */
    val binaryBuy = BinaryInstrumentBuyUseCaseImpl(buyHelper, oneClickSettings, { instrument }, {
        navigate { it.stackNavigator.push(BinaryConfirmationPage.navEntry()) }
    }) { this.navigationWidget }

    /** Leaving the confirmation page: back to the panel. */
    private val closeConfirmation = object : NavigationUseCase {
        override fun navigate() = navigation.postValue { it.stackNavigator.pop() }
    }

    /** The deal confirmation of a binary/blitz option; null where the panel buys without one. */
    val binaryConfirmation: BinaryInstrumentConfirmationViewModel? by lazy {
        confirmation?.create(viewModelScope, binaryBuy, closeConfirmation, delegateState)
    }

    init {
        disposables.add(
            Flowable.combineLatest(instruments, amounts.amount.asFlowable(), currencies) { instrument, amount, currency ->
                this.instrument = instrument
                stateOf(instrument, amount, currency)
            }.subscribeBy(
                onError = { Log.e(TAG, "Panel state failed", it) },
                onNext = { state ->
                    mutableState.postValue(state)
                    strikeVisible.postValue(state.strike.isNotEmpty())
                    profitVisible.postValue(state.profitPercent != null)
                    amountInput.stepperState.postValue(
                        AmountInput.StepperState(
                            canDecrease = state.amount > state.limits.min,
                            canIncrease = state.limits.max <= 0.0 || state.amount < state.limits.max
                        )
                    )
                }
            )
        )
    }

    /** Buys a call ([isCall]) or a put on the current instrument, after logging the press. */
    fun onDirectionClick(isCall: Boolean) {
        val instrument = instrument ?: return
        val amount = amountProvider.currentAmount()
        buyHelper.reportCallPutClick(amount, isCall, asset, instrument.selectedStrike?.value?.toString())
        expirationSelected.value = false
        investmentSelected.value = false
        if ((instrument is BinaryOption || instrument is BlitzOption) && binaryConfirmation != null) {
            viewModelScope.launch {
                handleCallPutClickBody(binaryBuy, viewModelScope, isCall, false) { saveLastAmount(amount) }
            }
            return
        }
        disposables.add(
            buy(instrument, isCall).subscribeBy(onError = { Log.w(TAG, "Deal failed", it) })
        )
    }

    /**
     * The expiration row: selected while the user looks at it; the investment row gives way. A
     * binary or turbo option's expirations are looked at in their chooser, a digital or FX
     * option's expirations and strikes in theirs, opened over the panel while the row is selected.
     */
    fun onExpirationClick() {
        val selected = expirationSelected.value != true
        expirationSelected.value = selected
        investmentSelected.value = false
        val current = instrument
        if (current is BinaryOption) {
            navigate { if (selected) it.stackNavigator.push(BinaryExpirationChooserPage.navEntry()) else it.stackNavigator.pop() }
        } else if (current is DigitalOrFxOption) {
            navigate { if (selected) it.stackNavigator.push(DigitalExpirationChooserPage.navEntry(current.type)) else it.stackNavigator.pop() }
        }
    }

    /** An expiration was picked in the chooser (which closes itself): the row is no longer selected. */
    fun onExpirationChosen() {
        expirationSelected.postValue(false)
    }

    private fun buy(instrument: Instrument, isCall: Boolean): Completable = when (instrument) {
        is BlitzOption -> buyHelper.buyBlitz(isCall).ignoreElement()
        is BinaryOption -> buyHelper.buyBinary(isCall).ignoreElement()
        else -> buyHelper.buyDigitalOrFx(isCall).ignoreElement()
    }

    private fun navigate(command: ExpirableNavigation) = navigation.postValue(command)

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        private const val TAG = "ExpirableViewModel"

        /**
         * The panel for [instrument] at [amount]: binary and blitz options pay the asset's payout
         * on either direction; for strike options the payout is not known here, so no profit is
         * shown. The directions can be bought while the instrument trades and has an expiration.
         */
        fun stateOf(instrument: Instrument, amount: Double, currency: Currency): State {
            val payout = payoutOf(instrument)
            val limits = (instrument.asset as? TurboBinaryAsset)
                ?.let { State.Limits(it.minimalBet, it.maximalBet) }
                ?: State.Limits(0.0, 0.0)
            val expiration = instrument.selectedExpiration
            val tradable = instrument.tradingAvailable && expiration != null
            val profit = payout?.let { amount * it / 100.0 }
            val quote = if (payout != null && profit != null) OptionQuote("", instrument.type, 0.0, 0.0).also { it.profit = profit; it.profitPercent = payout } else null
            return State(
                amount = amount,
                currency = currency,
                expiration = expiration?.let(::expirationText).orEmpty(),
                strike = instrument.selectedStrike?.value?.let { String.format(Locale.US, "%.${instrument.asset.precision}f", it) }.orEmpty(),
                callEnabled = tradable,
                putEnabled = tradable,
                quotes = quote?.let { State.Quotes(it, it) },
                limits = limits,
                profitValue = profit,
                profitPercent = payout,
            )
        }

        private fun payoutOf(instrument: Instrument): Double? = when (instrument) {
            is BinaryOption -> instrument.assetProfitPercent.toDouble()
            is BlitzOption -> (100 - instrument.asset.commission).toDouble()
            else -> null
        }

        /** An expiration at a moment reads as its time of day; one given only by its length, as that length. */
        fun expirationText(expiration: TradingExpiration): String =
            if (expiration.time > 0) {
                SimpleDateFormat("HH:mm", Locale.US).format(Date(expiration.time))
            } else {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(expiration.period)
                if (seconds < 60) "${seconds}s" else "${seconds / 60}m"
            }
    }
}
