/*
 * Backs a screen that hosts the TPSL editor: keypad presses are applied to a typed string, and
 * applying a TPSL goes through the same applying use case whose flow it exposes.
 */
package com.quavenor.tpsl.isolated.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.api.Tpsl
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import keyboard.KeyboardConfig
import keyboard.KeyboardInput
import keyboardinput.KeyboardInputUseCase
import kotlinx.coroutines.launch

class IsolatedTpslViewHelperViewModel(
    private val keyboardInputUseCase: KeyboardInputUseCase,
    private val applyingUseCase: TpslApplyingUseCase,
) : ViewModel() {

    var keyboardArgs: TpslKeyboardArgs = TpslKeyboardArgs.EMPTY
    /**
     * The flow is taken from the use case once, when the ViewModel is constructed.
     */
    val tpslFlow = applyingUseCase.observeApplying()
    var input: String = ""

    /**
     * The save result is not checked here, and no navigation follows.
     */
    fun applyTpsl(tpslParams: TpslParams, tpsl: Tpsl?) {
        viewModelScope.launch {
            applyingUseCase.save(tpslParams, tpsl)
        }
    }

    var sign: Sign = Sign.PLUS

    fun onKeyPressed(key: KeyboardInput): String {
        // The number of decimals allowed comes from keyboardArgs, so keyboardArgs should be set
        // before keys arrive.
        input = keyboardInputUseCase.applyKey(input, key, KeyboardConfig(precision = keyboardArgs.minorUnits))
        return input
    }
}
