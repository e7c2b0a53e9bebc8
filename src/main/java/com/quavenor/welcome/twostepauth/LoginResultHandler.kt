/*
 * Reacts to the result of confirming a login. On success the kind of auth info picks the next
 * step: route onward, open login success, switch screen or emit an auth-done event. On failure it
 * clears loading, then either shows an error or asks for another verification step. For some
 * failure types it also finishes the screen.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.core.manager.model.AuthInfo
import com.quavenor.core.manager.model.ChangePasswordAuthInfo
import com.quavenor.core.manager.model.CheckSocialAuthInfo
import com.quavenor.core.manager.model.EndTrialAuthInfo
import com.quavenor.core.manager.model.EndTrialBySocialAuthInfo
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.manager.model.RecoveryAuthInfo
import com.quavenor.core.manager.model.RegisterAuthInfo
import com.quavenor.core.manager.model.SocialAuthInfo
import com.quavenor.core.manager.model.TrialAuthInfo
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.CoreServices
import com.quavenor.core.util.DebugAssert
import com.quavenor.welcome.AuthDone
import com.quavenor.welcome.CombineScreen
import com.quavenor.welcome.PasswordChangeScreen
import com.quavenor.welcome.VerifyAuthScreen
import logging.Logger

class LoginResultHandler(private val viewModel: VerifyAuthViewModel, private val verifyInfo: VerifyInfo) : (authresult.AuthResult) -> Unit {
    override fun invoke(result: authresult.AuthResult) {
        val success = result is authresult.SuccessResult

        // Only failures clear loading; on success it stays on while navigation takes over.
        if (!success) {
            viewModel.loadingLiveData.value = false
        }

        if (success) {
            // openNext gets true only for the two end-trial kinds and false for register and
            // social sign-up.
            when (val authInfo: AuthInfo = verifyInfo.authInfo) {
                is EndTrialAuthInfo, is EndTrialBySocialAuthInfo -> viewModel.router.openNext(
                    true
                )
                is RegisterAuthInfo, is SocialAuthInfo -> viewModel.router.openNext(
                    false
                )
                is CheckSocialAuthInfo, is LoginAuthInfo -> viewModel.router.openLoginSuccess()
                is RecoveryAuthInfo -> {
                    // Recovery moves on to password change only when the user is authorized at
                    // this point; otherwise it opens CombineScreen(false).
                    val authorized = CoreServices.authManager().isAuthorized()
                    viewModel.screenLiveData.value =
                        if (authorized) PasswordChangeScreen(verifyInfo) else CombineScreen(false)
                }
                is ChangePasswordAuthInfo -> viewModel.router.authDoneSubject.onNext(AuthDone.CHANGE_PASSWORD)
                is TrialAuthInfo -> DebugAssert.fail("VerifyAuthViewModel won't be called in case of trial registration")
            }
            // Written once after whichever success branch ran.
            Logger.info(VerifyAuthLog.TAG, "Authorized successfully", null)
        } else when (result) {
            is authresult.ButtonErrorResult -> viewModel.showError(result.message ?: viewModel.messages.errorText)
            is authresult.VerifyRequiredResult -> {
                // Starts as the unchanged verify info and is replaced only for registrations.
                var info = verifyInfo
                val authInfo = verifyInfo.authInfo
                // A registration that needs more verification continues as a login with the same
                // identifier, password and tokens, so the next screen confirms a login rather than
                // a second registration.
                if (authInfo is RegisterAuthInfo) {
                    info = verifyInfo.copy(
                        authInfo = LoginAuthInfo(
                            identifier = authInfo.identifier,
                            password = authInfo.password,
                            token = authInfo.token,
                            turnstileToken = authInfo.turnstileToken,
                        )
                    )
                }
                // Shows the verification screen again for the next step, with the possibly
                // rewritten info.
                viewModel.screenLiveData.value = VerifyAuthScreen(info)
            }
            is authresult.ButtonWarningResult -> viewModel.showError(result.message ?: viewModel.messages.warningText)
            is authresult.MessageResult -> {
                // Message results show their text and then close the flow through finishLiveData,
                // unlike button error and warning results, which keep the screen open.
                viewModel.showError(result.message ?: viewModel.messages.defaultErrorText)
                viewModel.finishLiveData.value = Unit
            }
            is authresult.ErrorResult -> {
                viewModel.showError(result.message ?: viewModel.messages.defaultErrorText)
                viewModel.finishLiveData.value = Unit
                // Details, when present, go only to the log; the user sees the message or the
                // default text.
                result.details?.let {
                    Logger.error(VerifyAuthLog.TAG, it, null)
                }

            }
            else -> {
                // Any other result type shows the default text and finishes, the same as an error
                // result without a message.
                viewModel.showError(viewModel.messages.defaultErrorText)
                viewModel.finishLiveData.value = Unit
            }
        }
    }
}
