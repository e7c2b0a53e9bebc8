package quantitykeyboard

import androidx.lifecycle.MutableLiveData
import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard.PresetUseCaseImpl
import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard.ToastablePopup
import keyboardinput.KeyboardInputUseCase

/**
 * The vertical confirmation's quantity keyboard: the numpad or the asset's preset picker (switched by the icon
 * taps), the asset's presets, and the numpad's text editing.
 */
class QuantityKeyboardViewModel(
    val presets: PresetUseCaseImpl,
    val input: KeyboardInputUseCase
) : ToastablePopup() {

    /** Whether the preset picker (true) or the numpad (false) is shown; the numpad at first. */
    val presetsShown = MutableLiveData(false)

    override fun onKeypadClicked() {
        presetsShown.value = false
    }

    override fun onPresetClicked() {
        presetsShown.value = true
    }

    override fun onCleared() {
        presets.dispose()
    }
}
