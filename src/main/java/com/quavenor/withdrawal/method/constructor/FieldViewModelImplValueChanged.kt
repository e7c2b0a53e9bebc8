/*
 * Applies a new field value only when the input limiter accepts it, so rejected input leaves both
 * value and button text unchanged.
 */
package com.quavenor.withdrawal.method.constructor

import com.quavenor.core.ButtonText

private class FieldViewModelImplValueChanged(
    private val fieldViewModel: FieldViewModelImpl
) : (String) -> Unit {
    override operator fun invoke(newValue: String) {
        if (fieldViewModel.inputLimiter.accepts(newValue)) {
            fieldViewModel.value = newValue

            // Re-validate the field while the user changes the value
            if (fieldViewModel.shouldUpdateButtonText()) {
                // A null result from the rules means no rule failed, so it maps to
                // ButtonText.Default and clears any earlier error.
                val buttonText = fieldViewModel.rules.validate(newValue)
                    ?: ButtonText.Default
                fieldViewModel.buttonText = buttonText
            }
        }
    }
}
