package com.quavenor.tpsl.isolated.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.tpsl.isolated.ui.BalanceMediator
import errors.ErrorMessageProvider
import keyboardinput.KeyboardInputUseCase

/** Makes the TP/SL keypad's view model ([TpslKeyboardViewModel]); [id] names the binding. */
internal class TpslViewModelFactory(
    private val dependencies: BalanceMediator.Dependencies,
    private val id: Int,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TpslKeyboardViewModel(
        ErrorMessageProvider.create(dependencies.quotesRepository.context),
        KeyboardInputUseCase()
    ) as T
}
