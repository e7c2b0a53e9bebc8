/*
 * Runs Google sign-in and then passes its result on for authentication. startLogin raises
 * progress, builds a Single from GoogleSignInSource with the request token, and chains
 * authRequests.googleAuth on the emitted value with the same token. The subscription is handed to
 * autoDispose, and logout has no work here.
 */
package com.quavenor.welcome.social.google

import android.app.Application
import androidx.fragment.app.Fragment
import com.quavenor.config.Config
import com.quavenor.core.microservices.core.register.SocialTypeId
import com.quavenor.welcome.WelcomeStateViewModel
import com.quavenor.welcome.social.BaseSocialAuthViewModel
import googleauth.CredentialsProvider
import googleauth.GoogleSignInSource
import io.reactivex.Single
import requests.AuthRequests
import utils.classTag
import utils.getContextCompat

class GoogleAuthViewModel(
    app: Application,
    welcomeStateViewModel: WelcomeStateViewModel,
    private val googleRequestIdToken: String,
    private val config: Config,
) : BaseSocialAuthViewModel(app, welcomeStateViewModel) {

    private val credentialsProvider = CredentialsProvider
    private val authRequests = AuthRequests

    override fun logout() {
        // do nothing
    }

    override fun socialType() = SocialTypeId.GOOGLE

    override fun startLogin(fragment: Fragment) {
        progress.postValue(true)
        val context = fragment.getContextCompat()
        val disposable = Single.create(GoogleSignInSource(context, googleRequestIdToken))
            .flatMap {
                authRequests.googleAuth(it, googleRequestIdToken)
            }
            .subscribe({}, { progress.value = false })
        autoDispose(disposable)
    }

    companion object {
        val TAG = GoogleAuthViewModel::class.java.classTag()
    }
}
