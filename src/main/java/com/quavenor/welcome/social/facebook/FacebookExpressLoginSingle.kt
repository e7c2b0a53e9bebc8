/*
 * Turns the Facebook SDK's login-status lookup into a Single that emits a stored access token.
 * create wraps a new instance with Single.create, so each subscription makes its own
 * retrieveLoginStatus call with the given context. ResponseCallback maps completion to success and
 * maps both failure callbacks to an error.
 */
package com.quavenor.welcome.social.facebook

import android.content.Context
import com.facebook.AccessToken
import com.facebook.LoginStatusCallback
import com.facebook.login.LoginManager
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class FacebookExpressLoginSingle(val context: Context): SingleOnSubscribe<AccessToken> {
    override fun subscribe(emitter: SingleEmitter<AccessToken>) {
        val loginManager = LoginManager.getInstance()
        val callback = ResponseCallback(emitter)
        loginManager.retrieveLoginStatus(context, callback)
    }

    companion object {
        fun create(context: Context): Single<AccessToken> = Single.create(FacebookExpressLoginSingle(context))
    }

    class ResponseCallback(
        private val emitter: SingleEmitter<AccessToken>
    ): LoginStatusCallback {
        /**
         * Failure carries no exception, so a generic Throwable gives subscribers an error to react
         * to.
         */
        override fun onFailure() {
            emitError()
        }

        override fun onCompleted(accessToken: AccessToken) {
            emitter.onSuccess(accessToken)
        }

        override fun onError(exception: Exception) {
            emitter.onError(exception)
        }

        private fun emitError() {
            emitter.onError(Throwable("Unable to get access token"))
        }
    }
}
