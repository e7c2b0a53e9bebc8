/*
 * Turns the AuthResult of a social sign-in into view-model updates: success completes login
 * through the router, a verify requirement opens the verification screen, a registration
 * requirement opens social registration filled with the profile data given to the constructor, and
 * errors set the button text. Every non-success result first clears the loading flag. A
 * "login_login-social" analytics event tagged with the social type id is sent once per call, with
 * 1.0 on success and 0.0 otherwise.
 */
package com.quavenor.welcome.social

import analytics.putSocialTypeId
import authresult.AuthResult
import authresult.ErrorResult
import authresult.RegistrationRequiredResult
import authresult.SuccessResult
import authresult.VerifyRequiredResult
import com.google.gson.JsonObject
import com.quavenor.core.ButtonText
import com.quavenor.core.CoreServices
import com.quavenor.core.ext.update
import com.quavenor.core.manager.model.SocialAuthInfo
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.welcome.RegistrationSocialScreen
import com.quavenor.welcome.VerifyAuthScreen
import logging.Logger

internal class SocialLoginHandler(
    private val viewModel: BaseSocialAuthViewModel,
    private val userSocialId: String,
    private val appKey: String,
    private val accessToken: String,
    private val name: String,
    private val surname: String,
    private val imageUrl: String
) : (AuthResult) -> Unit {

    override fun invoke(authResult: AuthResult) {
        val loginSuccessfull = authResult is SuccessResult
        // This runs before the branch chain, so loading is cleared and the 0.0 event is sent for
        // every non-success result, including the verify and registration outcomes handled below.
        if (!loginSuccessfull) {
            viewModel.loading.value = false
            val socialTypeId = viewModel.socialTypeId()
            val params = JsonObject()
            params.putSocialTypeId(socialTypeId)
            CoreServices.analytics().event("login_login-social", 0.0, params)
        }
        if (loginSuccessfull) {
            viewModel.router.onLoginSuccess()
            val socialTypeId = viewModel.socialTypeId()
            val params = JsonObject()
            params.putSocialTypeId(socialTypeId)
            CoreServices.analytics().event("login_login-social", 1.0, params)
        } else if (authResult is VerifyRequiredResult) {
            val screens = viewModel.screens
            screens.update(VerifyAuthScreen(VerifyInfo(authResult.authInfo, authResult.verifyMethod, authResult.token, authResult.receiver, authResult.message, null, authResult.timeout)))
        } else if (authResult is RegistrationRequiredResult) {
            // The constructor's profile fields are used only here; the true flag and the trailing
            // nulls are passed to SocialAuthInfo as they stand.
            viewModel.screens.update(RegistrationSocialScreen(SocialAuthInfo(viewModel.socialTypeId(), userSocialId, appKey, accessToken, name, surname, imageUrl, true, null, null, null)))
        } else {
            // An ErrorResult sets its own button, or ButtonText.none when it has none, logs its
            // description only if it is non-null, and returns. Any other unmatched result simply
            // resets the buttons to none.
            if (authResult is ErrorResult) {
                val buttons = viewModel.buttons
                buttons.update(authResult.button ?: ButtonText.none)
                val description = authResult.description
                if (description != null) {
                    Logger.d(TAG, description, null)
                }
                return
            }
            viewModel.buttons.update(ButtonText.none)
        }
    }
}
