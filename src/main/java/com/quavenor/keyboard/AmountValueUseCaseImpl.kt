/*
 * Holds a keyboard amount as a StateFlow and recomputes it through the default-amount calculation.
 * This happens on each new balance id or instrument asset id, including the first of each, and
 * once at start when a first deposit applies. Each recomputation replaces any value set by hand.
 * increase, decrease and setAmount save the value for the selected balance type before publishing
 * it, and failures while observing are reported through ErrorHandler.
 */
package com.quavenor.keyboard

import amountusecase.AmountValueUseCase
import amountusecase.DefaultAmountUseCase
import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.util.Assert
import com.quavenor.core.util.coroutine.AppCoroutineScopeProvider
import com.quavenor.instruments.InstrumentRepository
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.reactive.awaitFirst

class AmountValueUseCaseImpl(
    private val prefs: AmountCalculatorPrefs,
    private val balanceMediator: BalanceMediator,
    private val instrumentRepo: InstrumentRepository,
    private val defaultAmountUseCase: DefaultAmountUseCase,
    private val balanceDealFirstDeposit: BalanceDealFirstDepositUseCase,
    appScopeProvider: AppCoroutineScopeProvider
) : AmountValueUseCase {

    companion object {
        /**
         * A selected balance type equal to this is reported as unknown by setAmount.
         */
        private const val DEFAULT_LABEL = 0
    }

    private val scope = appScopeProvider.get("AmountValueUseCaseImpl")

    /**
     * Stays 0.0 until the first trigger is collected.
     */
    private val amount = MutableStateFlow(0.0)

    init {
        scope.launch(ErrorHandler()) {
            // Emits a single trigger only when the first deposit condition holds
            val firstDepositSignal = flow {
                if (balanceDealFirstDeposit.isFirstDeposit()) {
                    emit(Unit)
                }
            }

            merge(
                balanceMediator.observeBalance().asFlow().distinctUntilChangedBy { it.id }.map { Unit },
                instrumentRepo.observeAllInstruments().asFlow().distinctUntilChangedBy { it.assetId }.map { Unit },
                firstDepositSignal
            ).collect {
                // The merged sources are mapped to Unit, so each trigger fetches the first current
                // instruments and balance instead of reusing the value that fired.
                val instrument = instrumentRepo.observeAllInstruments().awaitFirst()
                val balance = balanceMediator.observeBalance().awaitFirst()
                amount.value = defaultAmountUseCase.calculate(instrument, balance)
            }
        }
    }

    override fun increase() {
        setAmount(amount.value + 1)
    }

    override fun decrease() {
        // Clamped at zero, so 0.5 drops to 0.0 rather than -0.5.
        setAmount(max(0.0, amount.value - 1))
    }

    override fun setAmount(value: Double) {
        val currentBalance = balanceMediator.getSelectedBalanceType()

        if (currentBalance == DEFAULT_LABEL) {
            Assert.fail("Unknown balance type")
        }

        // Saved under the current balance type before the flow emits.
        prefs.setKeyboardSelectedValue(value, currentBalance)

        amount.value = value
    }

    override fun getAmount(): StateFlow<Double> = amount

    /**
     * Installed on the observing launch in init.
     */
    class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Assert.fail("Error while observing amount", exception)
        }
    }
}
