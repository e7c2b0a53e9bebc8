package com.quavenor.withdrawal.method.constructor

import androidx.compose.ui.focus.FocusState
import com.quavenor.core.ButtonText

private class FieldViewModelImplOnFocusChanged(
    private val fieldViewModel: FieldViewModelImpl
) : (FocusState) -> Unit {
    /**
     * A field that loses focus without ever having had it is left as is, so untouched fields show
     * no error.
     */
    override operator fun invoke(focusState: FocusState) {
        if (focusState.hasFocus) {
            // Remember that this field has been focused
            fieldViewModel.hasBeenFocused = true
        } else if (fieldViewModel.hasBeenFocused) {
            // Validate the field only when it loses focus after it has been focused
            val buttonText = fieldViewModel.rules.validate(fieldViewModel.value) ?: ButtonText.Default
            // A null result means no rule failed, so Default clears any earlier error.
            fieldViewModel.buttonText = buttonText
        }
    }
}
