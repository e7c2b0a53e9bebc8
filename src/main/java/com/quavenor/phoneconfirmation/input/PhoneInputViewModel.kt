/*
 * Drives the phone input screen. It exposes the country list, hint, initial phone and busy and
 * picker flags from PhoneInputUseCase, and turns typing and submission into button state and
 * navigation. Text goes through onPhoneTextChanged, which feeds the error use case and the
 * emptiness flag. combinedButtonState merges the error state, the submit state and emptiness.
 * setPhone holds the button in LOADING while the error use case verifies the number and passes it
 * to useCase::changePhone, and error and analytics members are delegated by interface to the
 * injected objects.
 */
package com.quavenor.phoneconfirmation.input

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.quavenor.core.CommonProvider
import com.quavenor.core.manager.model.VerificationUnknownError
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.ui.compose.button.IqButtonState
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.CountryResources
import com.quavenor.phoneconfirmation.input.usecases.PhoneInputUseCase
import com.quavenor.phoneconfirmation.input.usecases.error.PhoneInputErrorUseCase
import navigation.CountryNavigation
import logging.Logger
import tracking.LifecycleTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * [ViewModel] that handles phone input.
 */
internal class PhoneInputViewModel constructor(
    private val useCase: PhoneInputUseCase,
    private val commonProvider: CommonProvider,
    private val navigation: CountryNavigation,
    private val inputErrorUseCase: PhoneInputErrorUseCase,
    private val analytics: PhoneInputAnalytics,
    countryResources: CountryResources,
    scope: CoroutineScope
) : ViewModel(),
    PhoneInputErrorUseCase by inputErrorUseCase,
    LifecycleTracker,
    PhoneInputAnalytics by analytics {

    /**
     * isPhoneAvailable is checked once at construction, so when it is false this stays an empty
     * flow for the ViewModel's lifetime.
     */
    val countries: Flow<Country> = if (useCase.isPhoneAvailable()) useCase.getCountries() else emptyFlow()
    val hint = MutableStateFlow(useCase.getHint())

    private val isNotEmpty = MutableStateFlow(false)
    internal val buttonState = MutableStateFlow(IqButtonState.DEFAULT)
    /**
     * A dirty error state or an empty field always yields DISABLED. Otherwise the submit state
     * passes through, for example LOADING while setPhone runs.
     */
    internal val combinedButtonState = combine(inputErrorUseCase.errorState(), buttonState, isNotEmpty) { errorState, buttonState, isNotEmpty ->
        val state = if (errorState.isDirty() || !isNotEmpty) {
            // Disable button state when dirty or empty
            IqButtonState.DISABLED
        } else {
            // Map button to current button state
            buttonState
        }
        return@combine state
    }
    internal val country = MutableStateFlow(countryResources.getCurrentCountry())
    internal val hasInitialPhone = MutableStateFlow(useCase.isPhoneAvailable())

    internal val isBusy = useCase.isUpdating()
    internal val isCountryPickerVisible = useCase.isPhoneChangeAllowed()

    /**
     * This is a cold flow, so each collector calls getInitialPhone again.
     */
    fun initialPhone() = flow {
        emit(useCase.getInitialPhone())
    }

    fun setPhone(newPhone: PhoneNumber) {
        viewModelScope.launch {
            buttonState.value = IqButtonState.LOADING
            // runCatching also catches CancellationException, which is why it is checked and
            // rethrown below.
            val result = runCatching {
                inputErrorUseCase.verifyPhone(newPhone, useCase::changePhone)
            }
            // Cancellation is propagated instead of being reported as an error
            val cancellation = result.exceptionOrNull()
            // Rethrowing ends the coroutine here, so neither showError nor the reset to DEFAULT
            // runs on cancellation.
            if (cancellation is CancellationException) {
                throw cancellation
            }
            // A successful call can still return VerificationUnknownError, whose message is shown.
            // Any other status shows nothing.
            result.onSuccess { status ->
                if (status is VerificationUnknownError) {
                    navigation.showError(status.message)
                }
            }.onFailure { throwable ->
                Logger.e("Unable to change number", throwable)
                navigation.showError(commonProvider.getErrorMessage(throwable))
            }
            // Reached after both the success path and the failure path.
            buttonState.value = IqButtonState.DEFAULT
        }
    }

    fun onPhoneTextChanged(text: String) {
        onRawInput(text)
        // An empty string sets this to false, which disables the button through
        // combinedButtonState.
        isNotEmpty.value = text.isNotEmpty()
    }

    override fun routeEvents(): LiveData<(IQFragment) -> Unit> = navigation.routeEvents()

    fun onRawInput(raw: String) {
        inputErrorUseCase.onRawInput(raw)
    }
}
