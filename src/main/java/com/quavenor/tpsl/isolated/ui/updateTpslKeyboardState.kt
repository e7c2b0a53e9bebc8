package com.quavenor.tpsl.isolated.ui

import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.vm.TpslKeyboardViewModel
import validation.RangeValidator

/**
 * Resets the keyboard for a switcher, keeping the typed amount unless the switcher type changed.
 */
internal fun updateTpslKeyboardState(
    viewModel: TpslKeyboardViewModel,
    minorUnits: Int,
    type: SwitcherType,
    validator: RangeValidator,
    sign: Sign
) {
    // Clear error state
    viewModel.errorText.value = ""
    // Update minor units
    viewModel.inputLength = minorUnits
    // Clear amount if switcher type is changed
    if (viewModel.switcherType != type) {
        // The old type is compared here, before switcherType is overwritten below.
        viewModel.amountText.value = ""
    }
    // Update arguments
    viewModel.switcherType = type
    viewModel.rangeValidator = validator
    viewModel.signState.value = sign
}
