/*
 * Process-wide view model for the compact portfolio view, built lazily by its companion from
 * dependencies in the application component. It exposes public mutable LiveData holders for
 * positions, pending orders, rollover items, calculations, balance and selections; the only value
 * derived here is combinedSelection, the union of the two selection holders. Its actions run in
 * viewModelScope: rolling a position over with profit taken from the latest calculations, showing
 * the low-balance overlay, and passing a tapped pending item to PendingItemSelectionUseCase, where
 * failures are logged.
 */
package com.quavenor.portfolio

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import assets.AssetManager
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.MarginalBalanceData
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.popups_api.OverlayPopup
import com.quavenor.portfolio.component.data.pending.PendingItem
import com.quavenor.portfolio.data.calculation.Calculations
import com.quavenor.portfolio.data.position.OpenPositionGroup
import com.quavenor.portfolio.position.Position
import com.quavenor.rollover.RolloverAnalytics
import com.quavenor.rollover.RolloverState
import com.quavenor.rollover.RolloverStateUseCase
import com.quavenor.usecases.DefaultUseCase
import domain.OptionPendingOrdersRepository
import app.ApplicationProvider
import viewmodel.BaseViewModel
import g00.OptionPendingOrdersRepositoryProvider
import com.quavenor.popups_api.PopupManager
import h10.ContextProvider
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import l20.PortfolioManagerProvider
import le.AppContextFactory
import m40.RolloverOverlayElementFactory
import m40.RolloverProvider
import c9.PrefsStoreFactory
import ne.LiveDataFactory
import ne.orZero
import ne.tagOf
import z10.PendingListItem
import z10.PortfolioListItem

class MicroPortfolioViewModel(
    private val portfolioManager: PortfolioManager,
    val assetManager: AssetManager,
    private val optionPendingOrdersRepository: OptionPendingOrdersRepository,
    val balanceMediator: BalanceMediator,
    private val popupManager: PopupManager,
    private val rolloverState: RolloverStateUseCase,
    private val rolloverOverlayElementFactory: RolloverOverlayElementFactory,
    private val pendingItemSelectionUseCase: PendingItemSelectionUseCase,
) : BaseViewModel(0) {
    companion object {
        private var instance: MicroPortfolioViewModel? = null
        val TAG = tagOf(MicroPortfolioViewModel::class)
        /**
         * Returns the cached instance and builds it only on the first call. Each dependency is
         * fetched from the component that ApplicationProvider returns for CoreServices.get().
         * AppContextFactory supplies both the balance mediator and the inputs of
         * PendingItemSelectionUseCase.
         */
        fun get(): MicroPortfolioViewModel {
            var instance = MicroPortfolioViewModel.instance
            if (instance == null) {
                val di = ApplicationProvider.appComponent(CoreServices.get())
                instance = MicroPortfolioViewModel(
                    portfolioManager = PortfolioManagerProvider.get(di).portfolioManager(),
                    assetManager = PrefsStoreFactory.get(di).assetManager(),
                    optionPendingOrdersRepository = OptionPendingOrdersRepositoryProvider.get(di).optionPendingOrdersRepository(),
                    balanceMediator = AppContextFactory.get(di).balanceMediator(),
                    popupManager = ContextProvider.get(di).popupManager(),
                    rolloverState = RolloverProvider.get(di).rolloverState(),
                    rolloverOverlayElementFactory = RolloverProvider.get(di).rolloverOverlayElementFactory(),
                    pendingItemSelectionUseCase = PendingItemSelectionUseCase(
                        AppContextFactory.get(di).instrumentDataProvider(),
                        AppContextFactory.get(di).selectDealUseCase(),
                        DefaultUseCase()
                    )
                )
                // The instance is cached only after construction succeeds, so if any provider
                // throws, the cache stays empty and the next call tries again.
                MicroPortfolioViewModel.instance = instance
            }
            return instance
        }
    }

    val processing: AtomicBoolean = AtomicBoolean(false)
    /**
     * A BehaviorProcessor replays its latest item to each new subscriber, so a subscriber gets
     * Unit at once even before anything is emitted.
     */
    val selectionProcessor: BehaviorProcessor<Unit> = BehaviorProcessor.createDefault(Unit)

    /**
     * Seeded with 1 through LiveDataFactory; the holders below are plain MutableLiveData, which
     * have no value until one is set.
     */
    val refreshTrigger: MutableLiveData<Int> = LiveDataFactory.mutableLiveDataOf(1)

    val openGroups: MutableLiveData<List<OpenPositionGroup>> = MutableLiveData()
    val rolloverItems: MutableLiveData<List<PortfolioListItem>> = MutableLiveData()
    val pendingItems: MutableLiveData<List<PendingListItem>> = MutableLiveData()
    val calculations: MutableLiveData<Calculations> = MutableLiveData()
    val rolloverStates: MutableLiveData<Map<Position, RolloverState>> = MutableLiveData()
    val marginalBalance: MutableLiveData<MarginalBalanceData?> = MutableLiveData()

    val positionIds: MutableLiveData<Set<String>?> = MutableLiveData()
    val rolloverIds: MutableLiveData<Set<String>?> = MutableLiveData()

    val selectedIds: MutableLiveData<Set<String>> = MutableLiveData()
    val pendingSelectedIds: MutableLiveData<Set<String>> = MutableLiveData()

    // Union of both selections, refreshed whenever either source changes
    val combinedSelection: MediatorLiveData<Set<String>> = MediatorLiveData<Set<String>>().also { data ->
        data.addSource(selectedIds, Observer(SelectedIdsWithPendingMerger(data, pendingSelectedIds)))
        // Each observer reads the other holder's current value, so a change on either side
        // recomputes the full union. Example: selectedIds {a, b} and pendingSelectedIds {b, c}
        // give {a, b, c}. MediatorLiveData runs these sources only while combinedSelection has an
        // active observer.
        data.addSource(pendingSelectedIds, Observer(SelectedIdsWithRolloverMerger(data, selectedIds)))
    }

    /**
     * The profit is the pnl of this position's calculation, converted to Double. If calculations
     * has no value or no entry for position.id, the chain yields null, which passes through orZero
     * before reaching rollover.
     */
    fun rolloverPosition(position: Position) {
        viewModelScope.launch {
            val rolloverProfit = calculations.value?.getCalculation(position.id)
                ?.let { it.values.pnl.toDouble() }
                .orZero()
            rolloverState.rollover(position, rolloverProfit, RolloverAnalytics.Source.PORTFOLIO)
        }
    }

    /**
     * Creates the overlay element first and then shows it wrapped in an OverlayPopup, both steps
     * inside the same coroutine.
     */
    fun showLowBalance() {
        viewModelScope.launch {
            val overlayElement = rolloverOverlayElementFactory.createOverlayElement()
            popupManager.show(OverlayPopup(overlayElement))
        }
    }

    fun onPendingItemSelected(item: PendingItem) {
        val scope = viewModelScope
        scope.launch {
            // runCatching catches every Throwable, including the CancellationException raised when
            // viewModelScope is cancelled. Kotlin's CancellationException is the same JVM class as
            // the one imported here, so the check below matches it. Without that check, a
            // cancelled coroutine would be logged as an error and would end normally.
            val result = runCatching { pendingItemSelectionUseCase.invoke(item) }
            val error = result.exceptionOrNull()
            // Cancellation must propagate, any other failure is only logged
            if (error is CancellationException) {
                throw error
            }
            if (error != null) {
                CoroutineErrorLogger.logError(scope, "Error in coroutine", error)
            }
        }
    }
}
