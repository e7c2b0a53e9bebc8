package com.quavenor.tpsl.cross.vm

import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.isolated.switcherstate.TpslKeyboardArgs
import java.math.BigDecimal
import tpslinput.TpslInputState

/**
 * One side (TP or SL) of the cross-margin TP/SL dialog: a start input (price, pips or delta) and an
 * end input (PnL) kept in step, the range error of the start value, and the keypad it opens.
 */
interface CrossSwitcherState {
    val start: TpslInputState
    val end: TpslInputState
    val rangeError: String
    val rangeValid: Boolean

    /** The end value shown in the other unit (pips or delta). */
    val valueText: String
    val keyboardArgs: TpslKeyboardArgs
    val onStartValueChange: (BigDecimal?) -> Unit
    val sign: Sign
    val isEnabled: Boolean

    /** Called when the user cleared a value: the other input is cleared too. */
    val onInputCleared: () -> Unit
        get() = {
            start.updateValue(null as BigDecimal?)
            end.updateValue(null as BigDecimal?)
        }

    fun changeSign(sign: Sign)
}
