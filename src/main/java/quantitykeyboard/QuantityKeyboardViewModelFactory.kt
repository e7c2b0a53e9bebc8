package quantitykeyboard

import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard.PresetUseCaseImpl
import javax.inject.Provider
import keyboardinput.KeyboardInputUseCase

/** Makes the quantity keyboard's view model over a new preset use case and keypad input. */
class QuantityKeyboardViewModelFactory(
    private val presets: Provider<PresetUseCaseImpl>,
    private val input: Provider<KeyboardInputUseCase>
) : Provider<QuantityKeyboardViewModel> {
    override fun get(): QuantityKeyboardViewModel = QuantityKeyboardViewModel(presets.get(), input.get())
}
