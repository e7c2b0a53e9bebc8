/*
 * Shows a resend failure, using a VerifyException's message when available and otherwise the
 * default error text.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.core.ButtonText

class ResendErrorHandler(private val viewModel: VerifyAuthViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Any other throwable type becomes null here, which leads to the default text.
        val exception = e as? VerifyAuthRepository.Provider.VerifyException

        viewModel.showError(ButtonText.fromNullable(exception?.message) ?: viewModel.messages.defaultErrorText)
    }
}
