/*
 * Merges calculator and fund behaviour by delegation into the one view model the screen uses, and
 * adds a visibility state and a dismiss sequence. dismiss sets the state to false, waits 300 ms,
 * and then posts a navigator command to the LiveData the fragment observes. The coroutine runs in
 * viewModelScope, so clearing the view model during the delay cancels the post. onCleared releases
 * the shared Rx subscriptions.
 */
package com.quavenor.keyboard

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.keyboard.calculator.CalculatorViewModelImpl

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import viewmodel.BaseViewModel
import calculator.AmountCalculatorContract
import fund.FundViewModel
import navigation.AmountCalculatorHost

class AmountCalculatorViewModel(
    calculatorViewModel: CalculatorViewModelImpl,
    fundViewModel: FundViewModel,
    private val disposableUseCase: DisposableUseCase,
    val navigationUseCase: NavigationUseCase,
) : BaseViewModel(),
    AmountCalculatorContract by calculatorViewModel,
    FundViewModel by fundViewModel,
    AmountCalculatorHost {

    /**
     * Starts as true. Only dismiss replaces it, with false.
     */
    val state = mutableStateOf(AmountCalculatorState(true))

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigationUseCase.commands

    override fun onCleared() {
        super.onCleared()
        disposableUseCase.dispose()
    }

    fun dismiss() {
        viewModelScope.launch {
            state.value = AmountCalculatorState(false)
            // Gives observers of state 300 ms to react to the false value before navigation
            // happens.
            delay(DISMISS_DELAY_MS)
            navigationUseCase.commands.postValue(navigationUseCase.navigator.createCommand())
        }
    }

    companion object {
        private const val DISMISS_DELAY_MS = 300L
    }
}
