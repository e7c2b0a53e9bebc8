package com.quavenor.tpsl.isolated

import keyboard.KeyboardInput

/**
 * Takes the keys of the in-app keypad for the TP/SL editor of [wrapper]: while a side is being
 * edited, each key updates its typed text, which the editor then checks.
 */
class KeypadListener(private val wrapper: IsolatedTpslViewWrapper) {

    fun onKey(key: KeyboardInput) {
        val args = wrapper.helperViewModel.keyboardArgs
        if (!args.hasInput()) return
        val input = wrapper.helperViewModel.onKeyPressed(key)
        wrapper.viewModel.onInputChanged(args.switcherType, input, wrapper.helperViewModel.sign)
    }

    /** The editor gained or lost the keypad. */
    fun onFocusChanged(focused: Boolean) = wrapper.onFocusChanged(focused)
}
