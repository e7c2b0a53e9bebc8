/*
 * Bundles what a take-profit or stop-loss keyboard is opened with; EMPTY is the default that
 * hasInput treats as carrying no input.
 */
package com.quavenor.tpsl.isolated.switcherstate

import com.quavenor.core.data.model.Sign
import validation.RangeValidator

data class TpslKeyboardArgs(
    val switcherType: SwitcherType,
    val sign: Sign,
    val minorUnits: Int,
    val placeholder: String,
    val currentValue: String = "",
    val validator: RangeValidator? = null
) {

    /**
     * currentValue and validator are not checked, so EMPTY copied with currentValue "5" still
     * reports false.
     */
    fun hasInput() = sign != Sign.NONE || minorUnits != 0 || placeholder.isNotEmpty()

    companion object {
        val EMPTY = TpslKeyboardArgs(switcherType = SwitcherType.TAKE_PROFIT,
            sign = Sign.NONE,
            minorUnits = 0,
            placeholder = "",
            currentValue = "")
    }
}
