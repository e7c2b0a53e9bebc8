package com.quavenor.welcome.social

import android.app.Application
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.ButtonText
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.CheckSocialAuthInfo
import com.quavenor.core.microservices.core.register.SocialTypeId
import com.quavenor.core.rx.bg
import com.quavenor.core.rx.ui
import com.quavenor.welcome.WelcomeRouter
import com.quavenor.welcome.WelcomeScreen
import com.quavenor.welcome.WelcomeStateViewModel
import io.reactivex.disposables.Disposable
import logging.Logger
import routers.Router
import viewmodel.BaseViewModel

/**
 * Sign-in with a social network: the network's own sign-in gives the profile, the app's auth
 * service is asked with it ([loginSocial]) and [SocialLoginHandler] routes the answer: done,
 * the two-step check, the sign-up with the profile, or a message on the button.
 */
abstract class BaseSocialAuthViewModel(app: Application, welcomeStateViewModel: WelcomeStateViewModel) : BaseViewModel(app) {

    val loading = MutableLiveData(false)

    /** The same flag as [loading]. */
    val progress: MutableLiveData<Boolean> get() = loading

    val screens = MutableLiveData<WelcomeScreen>()
    val buttons = MutableLiveData<ButtonText>()

    /** The screen to show once an account update is done. */
    var pendingAuth: WelcomeScreen? = null

    val router: Router = WelcomeRouter(welcomeStateViewModel)

    abstract fun socialType(): SocialTypeId

    fun socialTypeId(): SocialTypeId = socialType()

    abstract fun logout()

    abstract fun startLogin(fragment: Fragment)

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun autoDispose(disposable: Disposable) = addDisposable(disposable)

    /** Asks the auth service to sign in with the network's profile. */
    fun loginSocial(userSocialId: String, appKey: String, accessToken: String, name: String, surname: String, imageUrl: String) {
        loading.value = true
        autoDispose(
            AuthManager.loginSocial(CheckSocialAuthInfo(socialType(), userSocialId, appKey, accessToken, null))
                .subscribeOn(bg)
                .observeOn(ui)
                .subscribe(
                    { SocialLoginHandler(this, userSocialId, appKey, accessToken, name, surname, imageUrl)(it) },
                    { loading.value = false; buttons.value = ButtonText.fromNullable(it.message) ?: ButtonText.none; Logger.e(TAG, "Social sign-in failed", it) }
                )
        )
    }
}

internal const val TAG = "SocialAuth"
