package com.quavenor.welcome.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import authresult.AuthFailure
import authresult.AuthResult
import authresult.InvalidDataResult
import authresult.MessageResult
import authresult.RequestsLimitExceededResult
import authresult.SuccessResult
import authresult.UnexpectedErrorResult
import authresult.VerificationNeededResult
import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.manager.model.Phone
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.rx.bg
import com.quavenor.core.rx.ui
import com.quavenor.core.util.isEmail
import io.reactivex.disposables.CompositeDisposable
import livedata.LiveEvent

/**
 * Sign-in with an email or a phone and a password ([LoginScreen][com.quavenor.welcome.LoginScreen]),
 * through the app's auth manager: success is reported once by [loggedIn]; any other answer becomes
 * the message under the form.
 */
class LoginViewModel(private val authManager: IAuthManager) : ViewModel() {

    constructor() : this(AuthManager)

    val loading = MutableLiveData(false)
    val error = MutableLiveData<LazyString?>(null)
    val loggedIn = LiveEvent<Unit>()
    /** The server asked for the two-step code of this sign-in. */
    val verify = LiveEvent<VerifyInfo>()

    private val disposables = CompositeDisposable()

    fun login(identifier: String, password: String, captchaToken: String?) {
        if (loading.value == true) return
        val id = identifier.trim()
        if (id.isEmpty() || password.isEmpty()) {
            error.value = LazyString.from(R.string.login_fill_in)
            return
        }
        loading.value = true
        error.value = null
        val authInfo = LoginAuthInfo(if (id.isEmail()) Email(id) else Phone(id), password, null, captchaToken)
        disposables.add(
            authManager.login(authInfo)
                .subscribeOn(bg)
                .observeOn(ui)
                .subscribe({ onResult(authInfo, it) }, { onResult(authInfo, AuthFailure) })
        )
    }

    private fun onResult(authInfo: LoginAuthInfo, result: AuthResult) {
        loading.value = false
        when (result) {
            is SuccessResult -> loggedIn.setValue(Unit)
            // a sign-in's code is the two-factor one, however the server sent it
            is VerificationNeededResult -> verify.setValue(
                VerifyInfo(authInfo, VerifyMethod.TWO_FA, null, null, result.message?.toString(), null, null)
            )
            else -> error.value = messageOf(result)
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        /** What the form shows for a refused sign-in: the server's message where it gave one. */
        fun messageOf(result: AuthResult): LazyString = when (result) {
            is RequestsLimitExceededResult -> LazyString.from(R.string.login_limit_exceeded)
            is MessageResult -> result.message?.takeIf { it.toString().isNotEmpty() } ?: LazyString.from(R.string.login_failed)
            is InvalidDataResult -> LazyString.from(R.string.login_invalid_credentials)
            is UnexpectedErrorResult -> result.message?.let { LazyString.from(it) } ?: LazyString.from(R.string.login_failed)
            else -> LazyString.from(R.string.login_no_connection)
        }
    }
}
