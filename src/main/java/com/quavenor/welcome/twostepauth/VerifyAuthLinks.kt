package com.quavenor.welcome.twostepauth

import authrequests.HttpAuthRequests
import authresult.AuthResult
import com.quavenor.core.Account
import com.google.gson.JsonObject
import com.quavenor.core.Core
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.data.prefs.PrefsHolder
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.manager.model.AuthInfo
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.microservices.auth.AuthRequests
import com.quavenor.core.microservices.auth.response.LoginResponseV2
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.microservices.auth.response.VerifyType
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single

// How the two-step classes reach the app's auth and core services.

internal const val VERIFY_METHOD_KEY = "two_step_auth_verify_method"
internal const val REQUEST_TIME_KEY = "time_request_two_step_auth_login"

internal fun CoreServices.authManager(): IAuthManager = AuthManager

/** Sends the typed code of a pending sign-in or sign-up: the auth manager's verify. */
internal fun IAuthManager.confirmLogin(verifyInfo: VerifyInfo): Single<AuthResult> = verify(verifyInfo)

/** Whether a profile is signed in. */
internal fun IAuthManager.isAuthorized(): Boolean = getAccountOrEmpty() != Account.EMPTY

internal val Core.timeServer: TimeManager get() = CoreServices.timeManager()

/** Remembers how the last code was sent. */
internal fun Prefs.Companion.saveVerifyMethod(method: VerifyMethod) = PrefsHolder.prefs.putString(VERIFY_METHOD_KEY, method.toString())

/** Asks the auth service to send the code of a pending verification ([token]) by [method]. */
internal fun AuthRequests.verify(type: VerifyType, token: String?, method: VerifyMethod): Single<LoginResponseV2> =
    HttpAuthRequests({ CoreServices.config() }, CoreServices.getGson()).verify(type, null, method, token)

/** What a pending verification offers: the verification type of each way to send the code. */
class VerifyOptions(private val authInfo: AuthInfo) {
    fun typeOf(method: VerifyMethod): VerifyType = authInfo.resolveVerifyType(method)
}

val VerifyInfo.options: VerifyOptions get() = VerifyOptions(authInfo)

internal fun <T, R> Flowable<T>.I(mapper: (T) -> R): Flowable<R> = map(mapper)

internal fun <T> Flowable<T>.N(scheduler: Scheduler): Flowable<T> = observeOn(scheduler)

internal fun <T> Single<T>.d(action: (T) -> Unit): Single<T> = doOnSuccess(action)

/** An event with parameters and no value. */
internal fun CoreAnalytics.trackEvent(name: String, params: JsonObject) = trackEventWithParams(params, name)
