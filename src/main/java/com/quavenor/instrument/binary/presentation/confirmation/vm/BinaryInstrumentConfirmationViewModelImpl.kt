/*
 * Backs the confirmation step of a binary instrument purchase, exposing state flows that all run
 * in delegateScope and handling the confirm, toggle and navigate actions. One-click state comes
 * from delegate state events and the one-click settings, while the quote text and the expiration
 * range are both derived from the observed instrument stream. onConfirmClick navigates, then buys,
 * and only after a buy that returns normally does it store the entered amount for the available
 * balance. Errors other than cancellation are logged rather than propagated.
 */
package com.quavenor.instrument.binary.presentation.confirmation.vm

import calculator.AmountCalculatorLastValueRepository
import amountusecase.AmountValueUseCase
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.toAvailableBalance
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.timer.TimerProvider
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.coroutine.collectIn
import com.quavenor.core.util.coroutine.combinePair
import com.quavenor.core.util.coroutine.defaultSharingStarted
import com.quavenor.instrument.binary.domain.usecase.BinaryInstrumentBuyUseCase
import com.quavenor.instrument.binary.presentation.amount.vm.CoroutineErrorLogger
import com.quavenor.instrument.binary.presentation.delegate.vm.BinaryInstrumentDelegateState
import com.quavenor.instruments.InstrumentRepository
import ef.BuyOneClickSettings
import interactor.DelegateStateInteractor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.reactive.awaitFirstOrNull
import logging.Logger
import ss.ExpirableFormatter
import unnamed.ClassNames
import wr.NavigationUseCase

class BinaryInstrumentConfirmationViewModelImpl(
    private val delegateScope: CoroutineScope,
    private val quotesManager: QuotesManager,
    private val expirableFormat: ExpirableFormatter,
    private val balanceMediator: BalanceMediator,
    private val amountValueUseCase: AmountValueUseCase,
    private val buyOneClickSettings: BuyOneClickSettings,
    private val confirmUseCase: BinaryInstrumentBuyUseCase,
    private val navigationUseCase: NavigationUseCase,
    private val amountCalculatorLastValueRepository: AmountCalculatorLastValueRepository,
    delegateStateInteractor: DelegateStateInteractor,
    instrumentRepository: InstrumentRepository
) : BinaryInstrumentConfirmationViewModel {

    companion object {
        /**
         * Tag for the quote pipeline's error log.
         */
        private val TAG = ClassNames.name(BinaryInstrumentConfirmationViewModel::class)
    }

    /**
     * Only OneClickChange events change the value; any other state re-emits the flow's own current
     * value, so it stays as it was. Starts at false.
     */
    override val oneClickChecked: StateFlow<Boolean> = delegateStateInteractor.state.asStateFlow().map {
        if (it is BinaryInstrumentDelegateState.OneClickChange) {
            it.value
        } else {
            oneClickChecked.value
        }
    }.stateIn(delegateScope, defaultSharingStarted, false)

    /**
     * Started eagerly so toggleOneClick can read a value without any collector; until the setting
     * first emits, it reads false.
     */
    override val oneClickEnabled: StateFlow<Boolean> = buyOneClickSettings.observeEnabled().asFlow()
        .distinctUntilChanged()
        .stateIn(
            scope = delegateScope,
            started = SharingStarted.Eagerly,
            initialValue = false
        )

    /**
     * Stays empty until the first quote is formatted.
     */
    override val quotesText = MutableStateFlow("")
    override val expirationRange = MutableStateFlow<ExpirableFormatter.Range?>(null)

    /**
     * Cold flow: each pipeline in init subscribes to the repository separately, and repeated equal
     * instrument lists are dropped.
     */
    private val instrumentFlow = instrumentRepository.observeAllInstruments()
        .asFlow()
        .distinctUntilChanged()

    init {
        // flatMapLatest cancels the previous asset's quote subscription whenever a new asset
        // arrives, so only the current asset's quotes are formatted. The catch logs the error and
        // ends the stream, so no further quote updates follow.
        InstrumentAssetFlow(instrumentFlow, 0)
            .flatMapLatest { asset ->
                quotesManager.observe(asset.assetId)
                    .asFlow()
                    .map {
                        // Formats the quote with the asset's minor units.
                        CurrencyFormatter.format(it.value, asset.minorUnits)
                    }
            }
            .catch { Logger.error(TAG, "error collect leverage", it) }
            .collectIn(delegateScope, QuotesTextCollector(this))

        // expiration range updates
        delegateScope.launch {
            // cancellation is rethrown, any other error is logged
            runCatching {
                // Recomputes on every tick of the timer or every instrument change, each time with
                // the latest value of both.
                combinePair(TimerProvider.get(), instrumentFlow)
                    .collectLatest { (time, instrument) ->
                        val expiration = instrument.selectedExpiration?.time

                        // A range is set only for a non-blitz instrument that has a selected
                        // expiration; a blitz instrument, or one without an expiration, yields
                        // null.
                        expirationRange.value =
                            if (instrument.type != InstrumentType.BLITZ_INSTRUMENT && expiration != null) {
                                ExpirableFormatter.Range(time, expiration)
                            } else {
                                null
                            }
                    }
            }
                .onFailure { if (it is CancellationException) throw it }
                .onFailure { CoroutineErrorLogger.log(delegateScope, "Error in coroutine", it) }
        }
    }

    override fun onConfirmClick() {
        // Navigation happens before the buy; if buy throws, the amount is not saved and the error
        // is logged.
        delegateScope.launch {
            runCatching {
                navigationUseCase.navigate()
                confirmUseCase.buy(oneClickChecked.value, true, false)

                // remembers the confirmed amount for the current balance
                delegateScope.launch {
                    runCatching {
                        // Takes only the first available balance; if the stream completes empty or
                        // the balance is null, nothing is saved.
                        balanceMediator.observeBalance().toAvailableBalance().awaitFirstOrNull()?.balance?.let {
                            // The amount is stored as a Double keyed by the balance id.
                            amountCalculatorLastValueRepository.save(amountValueUseCase.amount.value.toDouble(), it.id)
                        }
                    }
                        .onFailure { if (it is CancellationException) throw it }
                        .onFailure { CoroutineErrorLogger.log(delegateScope, "Error in coroutine", it) }
                }
            }
                .onFailure { if (it is CancellationException) throw it }
                .onFailure { CoroutineErrorLogger.log(delegateScope, "Error in coroutine", it) }
        }
    }

    override fun toggleOneClick() {
        // Flips the enabled setting, not the checked state, using the current cached value.
        buyOneClickSettings.setEnabled(!oneClickEnabled.value)
    }

    override fun navigate() {
        // Navigates without buying.
        navigationUseCase.navigate()
    }
}
