package com.quavenor.welcome.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import authresult.AuthResult
import authresult.InvalidDataResult
import authresult.MessageResult
import authresult.SuccessResult
import authresult.UnexpectedErrorResult
import com.quavenor.R
import com.quavenor.core.Account
import com.quavenor.core.LazyString
import com.quavenor.core.analytics.TypeInvalidField
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Identifier
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.rx.ui
import com.quavenor.core.util.Optional
import com.quavenor.welcome.AuthDone
import com.quavenor.welcome.WelcomeScreen
import com.quavenor.welcome.analytics.RegistrationSource
import com.quavenor.welcome.captcha.CaptchaState
import com.quavenor.welcome.countryselector.CountrySelectionOnRegistrationUseCaseImpl
import com.quavenor.welcome.countryselector.SelectedCountryMapper
import com.quavenor.welcome.countryselector.SelectorEnabledMapper
import com.quavenor.welcome.login.LoginViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import livedata.LiveEvent
import unnamed.RegistrationAnalytics

/**
 * State shared by the registration forms ([BaseRegistrationDialog][unnamed.BaseRegistrationDialog]):
 * the chosen country, the captcha state of the welcome flow, the request in progress and its
 * outcome (a finished registration, or the message the form shows).
 */
open class BaseRegistrationViewModel : ViewModel() {

    /** A registration request is running. */
    val loading = MutableLiveData(false)

    /** The same flag as [loading]. */
    val progress: MutableLiveData<Boolean> get() = loading

    /** The message of the last refused registration; null while there is none. */
    val error = MutableLiveData<LazyString?>(null)

    /** The field the last refusal concerns (set before [error]); null for the form as a whole. */
    var errorField: TypeInvalidField? = null

    /** How a sign-up of the account forms ended: END_TRIAL or REGISTERED. */
    val authState = AuthState()

    /** A welcome screen the form opens over itself (the two-step check). */
    val screenEvent = LiveEvent<WelcomeScreen>()

    @Volatile private var completedResult: AuthResult? = null
    private var completedIdentifier: Identifier? = null

    @Volatile private var trialEnded = false

    /** The server registered the account. */
    val registered = LiveEvent<AuthResult>()

    val disposables = Disposables()

    private val captcha = CaptchaDelegate()

    private val countryData = MutableLiveData<Country?>(null)

    /** The chosen country. */
    val country: Country? get() = countryData.value

    private val countryEditEnabled = MutableLiveData(true)

    private val countryRules = CountrySelectionOnRegistrationUseCaseImpl()

    /** The countries open for registration, by name; empty until loaded. */
    val countries = MutableLiveData<List<Country>>(emptyList())

    fun captchaDelegate(): CaptchaDelegate = captcha

    fun selectedCountry(): Country? = countryData.value

    fun selectedCountryData(): LiveData<Country?> = countryData

    fun selectCountry(value: Country?) {
        countryData.value = value
    }

    fun countryEditEnabled(): LiveData<Boolean> = countryEditEnabled

    /**
     * Loads the countries open for registration: a single one is chosen and the selector locked,
     * a chosen country outside them is cleared.
     */
    fun loadCountries() {
        disposables.track(countryRules.countryList.observeOn(ui).flatMap { set ->
            SelectedCountryMapper(countryRules)(Optional(countryData.value)).observeOn(ui).map { set to it }
        }.subscribe({ (set, selected) ->
            countries.value = set.sortedBy { it.name }
            countryEditEnabled.value = SelectorEnabledMapper(countryRules)(set)
            if (selected.orNull() != countryData.value) countryData.value = selected.orNull()
        }, ::onError))
    }

    /** The server's answer to the registration. */
    fun onResult(result: AuthResult) {
        loading.value = false
        if (result is SuccessResult) {
            error.value = null
            registered.setValue(result)
        } else {
            error.value = LoginViewModel.messageOf(result)
        }
    }

    /** The registration could not be sent or read. */
    fun onError(throwable: Throwable) {
        loading.value = false
        error.value = throwable.message?.let { LazyString.from(it) } ?: LazyString.from(R.string.something_went_wrong)
    }

    /** The sign-up already made with [identifier] (the form sent again once it was done), or null. */
    fun findCompletedRegistration(identifier: Identifier, password: String): AuthResult? =
        completedResult?.takeIf { completedIdentifier == identifier }

    /** The server took the sign-up: kept until the form knows whose it was ([onRegistered]). */
    fun onAuthorized(result: AuthResult) {
        if (result is SuccessResult) completedResult = result
    }

    /** A trial ended: passed on once the signed-in account is no longer a trial one. */
    fun finishTrial(result: AuthResult): Single<AuthResult> = if (result !is SuccessResult) Single.just(result) else
        AuthManager.accountChanges().filter { it != Account.EMPTY && !it.isTrial }.firstOrError().map { trialEnded = true; result }

    fun toRegistrationResult(result: AuthResult): AuthResult = result

    fun onRegistrationError(throwable: Throwable) {
        errorField = null
        onError(throwable)
    }

    /** The server's answer to the account form: done, or refused under the field it concerns. */
    fun onRegistered(identifier: Identifier, result: AuthResult) {
        loading.value = false
        if (result is SuccessResult) {
            completedIdentifier = identifier
            error.value = null
            authState.authDone.setValue(if (trialEnded) AuthDone.END_TRIAL else AuthDone.REGISTERED)
            return
        }
        val code = when (result) {
            is InvalidDataResult -> result.code
            is UnexpectedErrorResult -> result.code
            is MessageResult -> result.code?.toString()
            else -> null
        }
        errorField = when (code) {
            "duplicate_email", "duplicate_phone", "invalid_email", "invalid_phone", "invalid_identifier" -> TypeInvalidField.NO_EMAIL
            "password_too_short" -> TypeInvalidField.NO_PASSWORD
            "invalid_country" -> TypeInvalidField.NO_COUNTRY
            else -> null
        }
        error.value = when (result) {
            is InvalidDataResult -> result.message?.let { LazyString.from(it) }
            is UnexpectedErrorResult -> result.message?.let { LazyString.from(it) }
            else -> null
        } ?: LoginViewModel.messageOf(result)
    }

    fun trackSocialClick(socialId: String) = RegistrationAnalytics.trackSocialClick(socialId, RegistrationSource.TRIAL)

    override fun onCleared() {
        disposables.dispose()
    }

    /** The requests of the form, disposed with it. */
    class Disposables {
        private val all = CompositeDisposable()
        fun track(disposable: Disposable) {
            all.add(disposable)
        }
        fun dispose() = all.dispose()
    }

    class AuthState {
        val authDone = LiveEvent<AuthDone>()
    }

    /** The captcha of the welcome flow as the form sees it. */
    class CaptchaDelegate {
        val captchaState = CaptchaStateHolder()
    }

    class CaptchaStateHolder {
        val state = MutableStateFlow(CaptchaState.EMPTY)
    }
}
