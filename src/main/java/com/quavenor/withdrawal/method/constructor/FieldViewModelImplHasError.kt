/*
 * Reports an error for the field whenever its button text is anything other than
 * ButtonText.Default.
 */
package com.quavenor.withdrawal.method.constructor

import com.quavenor.core.ButtonText

private class FieldViewModelImplHasError(
    private val fieldViewModel: FieldViewModelImpl
) : () -> Boolean {
    override operator fun invoke(): Boolean {
        return fieldViewModel.buttonText != ButtonText.Default
    }
}
