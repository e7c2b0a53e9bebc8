package com.quavenor.tpsl.isolated.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.tpsl.isolated.ui.BalanceMediator
import errors.ErrorMessageProvider
import events.ChangeBalanceEvent
import events.ChangeBalanceEvent.RegistryEvent.ChangeBalanceNoticePopStateEvent
import javax.inject.Provider
import keyboardinput.KeyboardInputUseCase
import navigation.NavigationChannel

/**
 * Makes the TP/SL keypad's view model ([TpslKeyboardViewModel]); [id] names the binding. The
 * switch-after-deposit graph hands it only its Context ([id] 2): there it gives that graph's
 * navigation, whose notice says the balance is now the real one.
 */
internal class TpslViewModelFactory(
    private val dependencies: BalanceMediator.Dependencies?,
    private val id: Int,
) : ViewModelProvider.Factory, Provider<Any> {

    constructor(@Suppress("UNUSED_PARAMETER") context: Provider<Context>, id: Int) : this(null, id)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TpslKeyboardViewModel(
        ErrorMessageProvider.create(requireNotNull(dependencies).quotesRepository.context),
        KeyboardInputUseCase()
    ) as T

    override fun get(): Any = when (id) {
        2 -> NavigationChannel<ChangeBalanceEvent>(ChangeBalanceNoticePopStateEvent())
        else -> throw IllegalStateException("no value bound to $id")
    }
}
