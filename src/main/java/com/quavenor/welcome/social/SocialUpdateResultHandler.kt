/*
 * Turns the AuthResult of the post-login account update into view-model state. Success shows the
 * screen held in pendingAuth. Message, request-limit, verification and error results instead
 * update the buttons or screens, and every non-success result first clears the loading flag.
 */
package com.quavenor.welcome.social

import authresult.AuthResult
import authresult.ErrorResult
import authresult.RequestsLimitExceededResult
import authresult.MessageResult
import authresult.SuccessResult
import authresult.VerifyRequiredResult
import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.ResourceMessage
import com.quavenor.core.ext.update
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.welcome.VerifyAuthScreen
import logging.Logger

internal class SocialUpdateResultHandler(
    private val viewModel: BaseSocialAuthViewModel
) : (AuthResult) -> Unit {

    override fun invoke(response: AuthResult) {
        val success = response is SuccessResult
        if (!success) {
            viewModel.loading.value = false
        }
        if (success) {
            viewModel.router.showScreen(viewModel.pendingAuth)
        } else if (response is MessageResult) {
            // If the message is null or ButtonText.fromNullable returns null, the buttons fall
            // back to ButtonText.none.
            viewModel.buttons.update(ButtonText.fromNullable(response.message?.toString()) ?: ButtonText.none)
        } else if (response is RequestsLimitExceededResult) {
            viewModel.buttons.update(ResourceMessage(R.string.login_limit_exceeded))
        } else if (response is VerifyRequiredResult) {
            viewModel.screens.update(VerifyAuthScreen(VerifyInfo(response.authInfo, response.verifyMethod, response.token, response.receiver, response.message, null, response.timeout)))
        } else {
            // This handles errors as the login handler does: it sets the error's button or none,
            // logs the description only when present, and returns. Other unmatched results reset
            // the buttons.
            if (response is ErrorResult) {
                val buttons = viewModel.buttons
                buttons.update(response.button ?: ButtonText.none)
                val description = response.description
                if (description != null) {
                    Logger.d(TAG, description, null)
                }
                return
            }
            viewModel.buttons.update(ButtonText.none)
        }
    }
}
