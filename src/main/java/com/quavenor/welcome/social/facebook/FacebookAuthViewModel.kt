/*
 * Drives Facebook sign-in for the welcome flow, first trying express login from the stored login
 * status and falling back to the interactive SDK login. startLogin subscribes to the express-login
 * Single: a token goes to FacebookAuthViewModelTryExpressLoginOrFallback1, and any error starts
 * logInWithReadPermissions with no extra permissions. The interactive result only arrives if the
 * host forwards onActivityResult, which hands it to the shared callbackManager and so to the
 * callback registered in init. getUserInfo issues an asynchronous Graph me request whose answer
 * goes to UserInfoCallback, and onCleared unregisters the callback and disposes the pending login.
 */
package com.quavenor.welcome.social.facebook

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.quavenor.core.microservices.core.register.SocialTypeId
import com.quavenor.welcome.WelcomeStateViewModel
import com.quavenor.welcome.social.BaseSocialAuthViewModel
import com.quavenor.welcome.social.FacebookAuthViewModelTryExpressLoginOrFallback1
import facebookauth.UserInfoCallback
import io.reactivex.disposables.Disposable
import logging.Logger

class FacebookAuthViewModel(app: Application, welcomeStateViewModel: WelcomeStateViewModel) :
    BaseSocialAuthViewModel(app, welcomeStateViewModel) {

    /**
     * One manager links the registration in init, the result forwarding in onActivityResult and
     * the unregistration in onCleared.
     */
    private val callbackManager = CallbackManager.Factory.create()

    private var loginDisposable: Disposable? = null

    init {
        // register callback
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })

    }

    override fun logout() {
        facebookLogout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun socialType(): SocialTypeId = SocialTypeId.FACEBOOK

    override fun startLogin(fragment: Fragment) {
        // Drops an earlier attempt that is still in flight, so repeated calls keep one
        // subscription and cannot start two fallback logins.
        loginDisposable?.dispose()

        loginDisposable = FacebookExpressLoginSingle
            .create(getApplication())
            .subscribe(
                FacebookAuthViewModelTryExpressLoginOrFallback1(this)::invoke,
                {
                    // express login failed, fall back to the regular login flow
                    LoginManager.getInstance().logInWithReadPermissions(fragment, emptyList())
                }
            )
    }

    companion object {
        private const val FIELD_ID = "id"
        private const val FIELD_FIRST_NAME = "first_name"
        private const val FIELD_LAST_NAME = "last_name"
        private const val FIELD_EMAIL = "email"
        private const val FIELD_PICTURE = "picture"

        val TAG: String = FacebookAuthViewModel::class.java.name

        fun facebookLogout() {
            LoginManager.getInstance().run {
                logOut()
            }
        }
    }

    internal fun getUserInfo(token: AccessToken?) {
        Logger.log(TAG, "getUserInfo")

        // A null token ends the call without any request.
        token ?: return

        val requestUserInfo = GraphRequest.newMeRequest(token, UserInfoCallback(this, token))
        val parameters = Bundle()
        // The five names join into id,first_name,last_name,email,picture, so the response carries
        // only these fields.
        parameters.putString("fields", "$FIELD_ID,$FIELD_FIRST_NAME,$FIELD_LAST_NAME,$FIELD_EMAIL,$FIELD_PICTURE")
        requestUserInfo.parameters = parameters
        requestUserInfo.executeAsync()
    }

    override fun onCleared() {
        super.onCleared()
        LoginManager.getInstance().unregisterCallback(callbackManager)
        loginDisposable?.dispose()
    }
}
