/*
 * Pushes chart data into a chart window from long-lived Rx subscriptions and exposes trailing
 * panel state to the UI as LiveData and event subjects. The init block starts four subscriptions:
 * tab updates, positions, feature-gated improvements and active trailing instruments. Each retries
 * on error and is released when the view model is cleared. Three LiveData properties map the
 * feature, amount and instrument streams for the UI. buyTrailing runs the buy step, then reads one
 * balance to report analytics or publish the failure to errors. Instances are obtained through
 * get, which builds them with TrailingRightPanelViewModelFactory.
 */
package com.quavenor.fragment.rightpanel.trailing

import amountcalc.AmountCalculatorLastAmountRepository
import amountcalc.AmountCalculatorRepository
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.toLiveData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.prefs.Prefs.PrefsProvider
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.rx.filterIsInstance
import com.quavenor.core.rx.toLiveDataWithFallback
import com.quavenor.core.rx.ui
import com.quavenor.fragment.rightpanel.NotAcceptedDealsUseCase
import com.quavenor.fragment.rightpanel.balance_deal_amount.BalanceDealFirstDepositUseCaseImpl
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.TrailingInstrument
import com.quavenor.instruments.dir.TrailingSelectionState
import com.quavenor.popups_api.PopupManager
import com.quavenor.trailing_options.data.TrailingOptionsAnalytics
import events.EventSubject
import features.FeaturesProvider
import io.reactivex.rxkotlin.subscribeBy
import settings.OneClickSettings
import viewmodel.BaseViewModel

/**
 * Built by TrailingRightPanelViewModelFactory. featuresProvider, chartTabUpdateUseCase and
 * balanceDealFirstDepositUseCase are plain parameters, so they can be read only while the object
 * is being constructed.
 */
class TrailingRightPanelViewModel(
    private val chart: ChartWindow,
    private val popupManager: PopupManager,
    private val balanceMediator: BalanceMediator,
    featuresProvider: FeaturesProvider,
    private val oneClickSettings: OneClickSettings,
    private val instrumentRepository: InstrumentRepository,
    private val prefsProvider: PrefsProvider,
    chartTabUpdateUseCase: ChartTabUpdateUseCaseUseCaseImpl,
    private val currentPositionMathUseCase: CurrentPositionMathUseCaseImpl,
    private val notAcceptedDealsFeature: NotAcceptedDealsUseCase,
    private val analytics: TrailingOptionsAnalytics,
    private val amountCalculatorRepository: AmountCalculatorRepository,
    private val amountCalculatorLastAmountRepository: AmountCalculatorLastAmountRepository,
    balanceDealFirstDepositUseCase: BalanceDealFirstDepositUseCaseImpl
) : BaseViewModel() {

    /**
     * Exposes the use case's own subject, so whatever that use case emits reaches observers of
     * this property.
     */
    val firstDepositSignal: EventSubject<Unit> = balanceDealFirstDepositUseCase.signal

    init {
        balanceDealFirstDepositUseCase.registerToCleanUp(this)

        // switchMap drops the previous tab's update stream whenever distinctTabInfo emits, so
        // updates from an old tab stop reaching the chart. The bare retry() resubscribes without
        // limit, which leaves the empty onError only as a guard. observeOn(ui) moves applyUpdate
        // onto the UI scheduler.
        disposeOnCleared(
            chartTabUpdateUseCase.distinctTabInfo
                .switchMap { tabInfo -> chartTabUpdateUseCase.observeTabUpdate(tabInfo) }
                .retry()
                .observeOn(ui)
                .subscribeBy(
                    onError = {},
                    onNext = { update -> chart.applyUpdate(update) }
                )
        )

        // Subscribes to distinctTabInfo a second time, independently of the update chain above. A
        // failure in positions therefore retries only this chain.
        disposeOnCleared(
            chartTabUpdateUseCase.distinctTabInfo
                .switchMap { tabInfo -> chartTabUpdateUseCase.observePositions(tabInfo) }
                .retry()
                .observeOn(ui)
                .subscribeBy(
                    onError = {},
                    onNext = { positions -> chart.applyPositions(positions) }
                )
        )

        // Each emission of the flag replaces the previous improvements stream, so toggling the
        // feature resubscribes with the new enabled value.
        disposeOnCleared(
            chartTabUpdateUseCase.features
                .observeEnabled("trailing-improvements")
                .switchMap { enabled -> chartTabUpdateUseCase.observeImprovements(enabled) }
                .retry()
                .observeOn(ui)
                .subscribeBy(
                    onError = {},
                    onNext = { improvements -> chart.applyImprovements(improvements) }
                )
        )

        // This chain has no observeOn(ui), so applyInstrument runs on whatever thread
        // observeInstruments emits on. Only trailing instruments whose isActive is true get
        // through.
        disposeOnCleared(
            instrumentRepository.observeInstruments()
                .filterIsInstance<TrailingInstrument>()
                .filter { it.isActive }
                .retry()
                .subscribeBy(
                    onError = {},
                    onNext = { instrument -> chart.applyInstrument(instrument) }
                )
        )
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. The init block above
     * therefore must not read errors, trailingStatus, lastAmount or trailingAvailable, because
     * they are still unset at that point.
     */
    val errors = EventSubject<Throwable>()

    /**
     * toLiveData rethrows a stream error on the main thread, so a failure is replaced by the value
     * "default", after which the stream ends.
     */
    val trailingStatus: LiveData<String> = featuresProvider.getImpl("trailing-improvements")
        .onErrorReturn { "default" }
        .toLiveData()

    /**
     * distinctUntilChanged keeps repeated equal amounts, such as 10.0 followed by 10.0, from being
     * posted twice.
     */
    val lastAmount: LiveData<Double> = amountCalculatorRepository.observeAmount()
        .distinctUntilChanged()
        .toLiveDataWithFallback()

    /**
     * Unlike the init subscription, this does not filter on isActive, so any trailing instrument's
     * isAvailable is posted. An error becomes a final false.
     */
    val trailingAvailable: LiveData<Boolean> = instrumentRepository.observeInstruments()
        .filterIsInstance<TrailingInstrument>()
        .map { it.isAvailable }
        .onErrorReturn { false }
        .toLiveData()

    /**
     * Each call adds another disposable that lives until the view model is cleared. The balance is
     * read only after buyParams finishes. firstOrError takes one balanceId, or fails if the
     * balance stream completes empty. Any failure from either step goes to errors.
     */
    fun buyTrailing() {
        val buyParams = BuyHelper.buyTrailing()

        disposeOnCleared(
            buyParams
                .andThen(
                    balanceMediator.observeBalanceData()
                        .map { it.balanceId }
                        .firstOrError()
                )
                .subscribeBy(
                    onError = { error -> errors.onNext(error) },
                    onSuccess = { balanceId -> analytics.trackBuy(balanceId) }
                )
        )
    }

    companion object {
        /**
         * ViewModelProvider returns the instance already held in o's store if there is one, so the
         * factory, and with it context, is used only on the first request per owner.
         */
        fun get(o: ViewModelStoreOwner, context: FragmentActivity): TrailingRightPanelViewModel {
            return ViewModelProvider(o.viewModelStore, TrailingRightPanelViewModelFactory(context)).get(
                TrailingRightPanelViewModel::class.java
            )
        }
    }

    /**
     * Every field is a String except selection. DefaultState defaults to an empty profit and
     * TrailingSelectionState.NONE.
     */
    sealed class State {
        data class DefaultState(
            val profit: String = "",
            val selection: TrailingSelectionState = TrailingSelectionState.NONE
        ) : State()

        data class InGameState(
            val invest: String,
            val winProfit: String,
            val winPnl: String,
            val loseProfit: String,
            val losePnl: String,
            val lifetimeInSecond: String
        ) : State()
    }
}
