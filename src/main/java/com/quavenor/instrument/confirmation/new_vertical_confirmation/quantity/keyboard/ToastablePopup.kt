package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard

import androidx.lifecycle.ViewModel

/**
 * The quantity keyboard's view model, under the name its click listeners use: a tap on the keypad
 * icon shows the numpad, a tap on the preset icon shows the preset picker.
 */
abstract class ToastablePopup : ViewModel() {
    abstract fun onKeypadClicked()
    abstract fun onPresetClicked()
}
