/*
 * Handles a failed confirm-login call by logging a warning, showing the default error text and
 * clearing loading.
 */
package com.quavenor.welcome.twostepauth

import logging.Logger

class LoginErrorHandler(private val viewModel: VerifyAuthViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.warning(VerifyAuthLog.TAG, "Error during logging in", e)

        viewModel.showError(viewModel.messages.defaultErrorText)
        // Setting value directly needs the main thread, which the UI scheduler provides.
        viewModel.loadingLiveData.value = false
    }
}
