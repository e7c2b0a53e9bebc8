/*
 * Keeps one Compose MutableState of calculator values, seeded from the initial-state use case, and
 * replaces it with updated copies from Rx streams and UI callbacks. In init, four subscriptions
 * observed on the UI scheduler write the selected balance, exposures, a fully recomputed state and
 * the currency's minor units. Each subscription is registered through autoDispose on the delegated
 * DisposableHolder. Focus, keypad and clear-focus calls copy the current value with a changed
 * field, so Compose readers of getComposeState see each change.
 */
package com.quavenor.keyboard.calculator

import amountcalculator.CalculatorUseCase
import amountcalculator.DelegateIdProvider
import amountcalculator.DelegateIdValue
import amountcalculator.FromPipsCalculatorUseCase
import amountcalculator.ObserveExposuresUseCase
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.filterPresent
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.keyboard.calculator.models.KeyboardFocusedField
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import deals.DealLimits
import di.AppSchedulers
import di.DisposableHolder
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import keyboard.KeyboardInput
import logging.logTag

/**
 * Most behaviour comes from the constructor-injected use cases through interface delegation; this
 * class owns only the state and its wiring.
 */
class CalculatorViewModelImpl(
    private val balanceMediator: BalanceMediator,
    instrumentRepository: InstrumentRepository,
    disposableUseCase: DisposableHolder,
    amountCalculatorKeypadUseCase: CalculatorUseCase,
    amountCalculatorExposureUseCase: ObserveExposuresUseCase,
    amountCalculatorCalculatorInitialStateUseCase: FromPipsCalculatorUseCase,
    private val dealLimits: DealLimits
) : DelegateIdProvider,
    DisposableHolder by disposableUseCase,
    CalculatorUseCase by amountCalculatorKeypadUseCase,
    ObserveExposuresUseCase by amountCalculatorExposureUseCase,
    FromPipsCalculatorUseCase by amountCalculatorCalculatorInitialStateUseCase {

    /**
     * The single source of truth; every writer replaces the whole value instead of mutating it, so
     * each assignment notifies Compose.
     */
    private val state: MutableState<DelegateIdValue> =
        mutableStateOf(amountCalculatorCalculatorInitialStateUseCase.getState())

    init {
        // Recalculate the state whenever the selected balance or the instrument expiration changes
        Flowables.combineLatest(
            balanceMediator.observeSelectedBalance().filterPresent()
                .flatMap { Flowable.just(it) },
            instrumentRepository.observeFilteredInstruments(InstrumentRepository.expirationChanged)
        ) { balance, _ -> balance }
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "balanceFlow", it) },
                onNext = { state.value = state.value.copy(balance = it) }
            )
            .autoDispose()

        // Copies each exposures emission into the state's exposure field.
        amountCalculatorExposureUseCase.observeExposures()
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "getExposures", it) },
                onNext = { state.value = state.value.copy(exposure = it) }
            )
            .autoDispose()

        // Any balances change resets the whole value to a fresh getState() result rather than
        // copying a single field.
        balanceMediator.observeBalances()
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "balanceChanges", it) },
                onNext = { state.value = getState() }
            )
            .autoDispose()

        // Takes the selected balance's currency and stores its minorUnits count for amount
        // formatting.
        balanceMediator.observeSelectedBalance().filterPresent()
            .map { it.currency }
            .map(Currency::minorUnits)
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "minorUnits", it) },
                onNext = { state.value = state.value.copy(minorUnits = it) }
            )
            .autoDispose()
    }

    /**
     * Hands out the same MutableState typed as read-only State, so callers observe but cannot
     * assign.
     */
    override fun getComposeState(): State<DelegateIdValue> {
        return state;
    }

    /**
     * Only gaining focus acts; losing focus leaves focusedField as it was.
     */
    override fun onCoefficientFocusChanged(isFocused: Boolean) {
        if (isFocused) {
            state.value = state.value.copy(focusedField = KeyboardFocusedField.COEFFICIENT)
        }
    }

    override fun onAmountFocusChanged(isFocused: Boolean) {
        if (isFocused) {
            state.value = state.value.copy(focusedField = KeyboardFocusedField.AMOUNT)
        }
    }

    /**
     * KeyboardInput types other than KeypadNumber and KeypadItem reassign the current value
     * unchanged.
     */
    override fun onKeypadInput(key: KeyboardInput) {
        state.value = when (key) {
            is KeypadNumber -> applyKeypadNumber(state.value, key)
            is KeypadItem -> applyKeypadItem(state.value, key)
            else -> state.value
        }
    }

    override fun clearFocus() {
        state.value = state.value.copy(focusedField = KeyboardFocusedField.NONE)
    }

    companion object {
        /**
         * The tag is built from the DelegateIdProvider interface rather than this class.
         */
        val TAG = DelegateIdProvider::class.logTag()
    }
}
