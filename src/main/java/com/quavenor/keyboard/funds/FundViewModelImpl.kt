/*
 * Backs the fund panel with one Compose FundState. init seeds it from the balance mediator, the
 * prefs and the last-amounts repository. Two Rx subscriptions, for balance and presets, then keep
 * it current. Both deliver on the UI scheduler and are tied to the delegated DisposableUseCase
 * through autoDispose. Each user action either updates the state and persists a preference
 * (expansion, suggestion type), or stores a chosen amount, sends an analytics event and posts a
 * navigation command. Presets stay empty until their stream emits.
 */
package com.quavenor.keyboard.funds

import android.util.Log

import com.quavenor.core.analytics.CoreAnalytics
import fund.FundState
import fund.FundViewModel
import fund.PresetsUseCase
import navigation.AmountCalculatorHost

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData

import com.google.common.collect.ImmutableList
import com.quavenor.amount_calculator.AmountCalculatorPrefs
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.parseAmount
import com.quavenor.keyboard.NavigationUseCase

import io.reactivex.rxkotlin.subscribeBy

import extensions.tagName

import mediator.BalanceMediator

import repository.AmountRepository
import repository.LastAmountRepository


internal class FundViewModelImpl(
    private val balanceMediator: BalanceMediator,
    disposableUseCase: DisposableUseCase,
    amountCalculatorPresetsUseCase: PresetsUseCase,
    private val amountCalculatorLastAmountRepository: LastAmountRepository,
    private val analytics: CoreAnalytics,
    private val navigationUseCase: NavigationUseCase,
    private val amountCalculatorRepository: AmountRepository,
    private val prefs: AmountCalculatorPrefs,
) : FundViewModel,
    PresetsUseCase by amountCalculatorPresetsUseCase,
    DisposableUseCase by disposableUseCase,
    AmountCalculatorHost {

    private val state: MutableState<FundState>

    init {
        // With no current balance, the balance falls back to "0.0" and the format to "%s". Each
        // last amount is turned into a Double and back to text, so 5 becomes "5.0". Suggestions
        // always start as PRESETS here, whatever type prefs last stored.
        state = mutableStateOf(
            FundState(
                balance = balanceMediator.currentBalance()?.amount ?: "0.0",
                currency = balanceMediator.balanceType(),
                currencyFormat = balanceMediator.currentBalance()?.currency?.mask ?: "%s",
                isExpanded = prefs.isExpanded(),
                suggestions = Suggestions.PRESETS,
                lastAmount = amountCalculatorLastAmountRepository.getLastAmounts(balanceMediator.balanceType())
                    .map { it.toDouble().toString() }
                    .let { ImmutableList.copyOf(it) },
                presets = ImmutableList.of()
            )
        )

        // Each emission replaces only balance and currency format and keeps all other fields. An
        // error is only logged, and it ends this subscription.
        balanceMediator.observeBalance()
            .observeOn(RxSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "Balance observing failed", it) },
                onNext = { balanceData ->
                    state.value = state.value.copy(
                        balance = balanceData.amount,
                        currencyFormat = balanceData.currency?.mask
                            ?: "%s"
                    )
                }
            )
            .autoDispose()
        // Each emission replaces the whole presets list in the state.
        amountCalculatorPresetsUseCase.presets
            .observeOn(RxSchedulers.ui)
            .subscribeBy(
                onError = { Log.e(TAG, "Presets observing failed", it) },
                onNext = { presets ->
                    state.value = state.value.copy(presets = presets)
                }
            )
            .autoDispose()
    }

    override fun toggleExpanded() {
        val isExpanded = !state.value.isExpanded

        state.value = state.value.copy(isExpanded = isExpanded)
        // Persisting the flipped value lets the next instance start with the same expansion
        // through prefs.isExpanded in init.
        prefs.setExpanded(isExpanded)
    }

    override fun selectAmount(fund: String) {
        val amount = fund.parseAmount()
        amountCalculatorRepository.setAmount(amount)

        // The event name depends on the current suggestion mode. LAST_AMOUNT picks the
        // last-amounts event, and any other mode picks the presets event.
        val eventValue = if (state.value.suggestions == Suggestions.LAST_AMOUNT) {
            "deal-keyboard_chose-last-ammounts"
        } else {
            "deal-keyboard_chose-presets"
        }
        analytics.createEvent(amount, eventValue).send()
        // Posts on the same LiveData that navigationCommands exposes, which closes the calculator
        // after a choice.
        navigationUseCase.commands.postValue(navigationUseCase.navigator.createCommand())
    }

    override fun showPresets() {
        state.value = state.value.copy(suggestions = Suggestions.PRESETS)
        // Presets store 2000, while showLastAmounts stores 1000.
        prefs.setSuggestionsType(2000)
    }

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigationUseCase.commands

    override fun showLastAmounts() {
        state.value = state.value.copy(suggestions = Suggestions.LAST_AMOUNT)
        prefs.setSuggestionsType(1000)
    }

    override fun investAll() {
        // The whole balance string is parsed. For example, the "0.0"
        // fallback is parsed as "0.0".
        val allIn = state.value.balance.parseAmount()
        // Stores the whole current balance as the chosen amount, the same way selectAmount stores
        // a tapped value.
        amountCalculatorRepository.setAmount(allIn)
        analytics.trackEvent("deal-keyboard_all-in")
        navigationUseCase.commands.postValue(navigationUseCase.navigator.createCommand())
    }

    /**
     * Exposes the mutable state only through the read-only State type.
     */
    override fun fundState(): State<FundState> = state

    companion object {

        private val TAG = FundViewModel::class.tagName()
    }
}
