/*
 * Applies each key press from a keyboard flow to the view model, but only while the view model's
 * current keyboard args accept input. The helper view model turns the key into the new input value
 * and supplies the sign.
 */
package com.quavenor.tpsl.isolated

import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewHelperViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import keyboard.KeyboardInput
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class KeyboardArgsCollector(
    private val isolatedTpslViewModel: IsolatedTpslViewModel,
    private val viewHelperViewModel: IsolatedTpslViewHelperViewModel,
) : FlowCollector<KeyboardInput> {
    override suspend fun emit(value: KeyboardInput) {
        // Reads only the latest keyboard args, so each key is checked against the state at the
        // moment it arrives. first() suspends until a value is emitted.
        val currentKeyboardArgs = isolatedTpslViewModel.keyboardArgs.first()

        // Keys arriving while the args report no input are dropped, and onKeyPressed is not called
        // for them.
        if (currentKeyboardArgs.hasInput()) {
            isolatedTpslViewModel.onInputChanged(
                switcherType = currentKeyboardArgs.switcherType,
                input = viewHelperViewModel.onKeyPressed(
                    value,
                ),
                sign = viewHelperViewModel.sign,
            )
        }
    }
}
