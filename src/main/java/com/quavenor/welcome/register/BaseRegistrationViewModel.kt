package com.quavenor.welcome.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import authresult.AuthResult
import authresult.SuccessResult
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.rx.ui
import com.quavenor.core.util.Optional
import com.quavenor.welcome.captcha.CaptchaState
import com.quavenor.welcome.countryselector.CountrySelectionOnRegistrationUseCaseImpl
import com.quavenor.welcome.countryselector.SelectedCountryMapper
import com.quavenor.welcome.countryselector.SelectorEnabledMapper
import com.quavenor.welcome.login.LoginViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import livedata.LiveEvent

/**
 * State shared by the registration forms ([BaseRegistrationDialog][unnamed.BaseRegistrationDialog]):
 * the chosen country, the captcha state of the welcome flow, the request in progress and its
 * outcome (a finished registration, or the message the form shows).
 */
open class BaseRegistrationViewModel : ViewModel() {

    /** A registration request is running. */
    val loading = MutableLiveData(false)

    /** The message of the last refused registration; null while there is none. */
    val error = MutableLiveData<LazyString?>(null)

    /** The server registered the account. */
    val registered = LiveEvent<AuthResult>()

    val disposables = Disposables()

    private val captcha = CaptchaDelegate()

    private val country = MutableLiveData<Country?>(null)

    private val countryEditEnabled = MutableLiveData(true)

    private val countryRules = CountrySelectionOnRegistrationUseCaseImpl()

    /** The countries open for registration, by name; empty until loaded. */
    val countries = MutableLiveData<List<Country>>(emptyList())

    fun captchaDelegate(): CaptchaDelegate = captcha

    fun selectedCountry(): Country? = country.value

    fun selectedCountryData(): LiveData<Country?> = country

    fun selectCountry(value: Country?) {
        country.value = value
    }

    fun countryEditEnabled(): LiveData<Boolean> = countryEditEnabled

    /**
     * Loads the countries open for registration: a single one is chosen and the selector locked,
     * a chosen country outside them is cleared.
     */
    fun loadCountries() {
        disposables.track(countryRules.countryList.observeOn(ui).flatMap { set ->
            SelectedCountryMapper(countryRules)(Optional(country.value)).observeOn(ui).map { set to it }
        }.subscribe({ (set, selected) ->
            countries.value = set.sortedBy { it.name }
            countryEditEnabled.value = SelectorEnabledMapper(countryRules)(set)
            if (selected.orNull() != country.value) country.value = selected.orNull()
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
        error.value = throwable.message?.let { LazyString.from(it) }
    }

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

    /** The captcha of the welcome flow as the form sees it. */
    class CaptchaDelegate {
        val captchaState = CaptchaStateHolder()
    }

    class CaptchaStateHolder {
        val state = MutableStateFlow(CaptchaState.EMPTY)
    }
}
