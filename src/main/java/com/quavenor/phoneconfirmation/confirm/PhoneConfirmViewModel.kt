/*
 * Drives a phone confirmation screen: it requests an SMS code, verifies a typed code, and exposes
 * timer and OTP states to the UI. On creation it either restores a resend deadline from a given
 * verification result or requests a new code. Typed codes pass through onCodeChanged into the
 * saved code LiveData, and a 5-character code triggers verification. A failed verification shows a
 * Failed state for config.errorDelayMs, then resets it and clears the code. The resend and
 * input-block timers are merged into one timer state, and when the input block ends the OTP state
 * and code are reset.
 */
package com.quavenor.phoneconfirmation.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.quavenor.core.CommonProvider
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Localization
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationCountdown
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationStatusNone
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationTimer
import livedata.LiveEvent
import di.AppSchedulers
import di.DisposableHolder
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import navigation.CountryNavigation
import navigation.LifecycleTracker
import prefs.IslamicPreferencesProvider
import usecase.PhoneConfirmUseCase
import viewmodel.BaseViewModel

class PhoneConfirmViewModel(
    private val phone: String,
    savedStateHandle: SavedStateHandle,
    success: VerificationSuccess?,
    private val resendCodeTimer: ExpirationTimer,
    private val inputBlockTimer: ExpirationTimer,
    private val selectionViewModel: PhoneSelectionViewModel,
    private val useCase: PhoneConfirmUseCase,
    private val commonProvider: CommonProvider,
    private val config: PhoneConfirmConfig,
    private val navigation: CountryNavigation,
    private val timeManager: TimeManager,
    private val prefsProvider: IslamicPreferencesProvider,
    private val localization: Localization,
    disposableUseCase: DisposableHolder
) : BaseViewModel(disposableUseCase),
    LifecycleTracker {

    /**
     * Kept in the SavedStateHandle under CODE_KEY, so the typed code survives process recreation.
     * It starts as an empty string.
     */
    val codeLiveData = savedStateHandle.getLiveData<String>(CODE_KEY, "")

    /**
     * Becomes Failed with the error message only in postFailedOTPStatus. Idle is restored after
     * the delay, on a new edit, or when the input block ends.
     */
    private val _otpState = MutableStateFlow<OtpState>(OtpState.Idle)
    val otpState: StateFlow<OtpState>
        get() = _otpState

    // The input block countdown takes precedence over the resend countdown.
    val timerState = combine(
        resendCodeTimer.expiration,
        inputBlockTimer.expiration,
    ) { resendExpiration, inputExpiration ->
        when {
            inputExpiration is ExpirationCountdown -> {
                TimerState.InputBlockCountdown(inputExpiration.seconds)
            }
            // For example, with no input block running and 30 seconds left on resend, this yields
            // ResendCountdown(30).
            resendExpiration is ExpirationCountdown -> {
                TimerState.ResendCountdown(resendExpiration.seconds)
            }
            resendExpiration is ExpirationStatusNone -> {
                TimerState.ResendAvailable
            }
            else -> {
                // Reached when neither timer is counting down and the resend expiration is a
                // status other than ExpirationStatusNone.
                TimerState.Idle
            }
        }
    }

    val errorEvents = LiveEvent<String>()
    val messageEvents = LiveEvent<String>()

    init {
        if (success != null) {
            // The deadline from the given verification result is both persisted and used to start
            // the resend countdown, so no new code is requested.
            val timeDiff = success.expiresAtMillis(timeManager.currentTime())
            prefsProvider.get().shortPrefs
                .putLong(timeDiff, TIME_REQUESTED_PHONE_CONFIRM)
            resendCodeTimer.setExpirationTime(timeDiff)
        } else {
            requestCode()
        }

        // The handler ignores errors, so a failure in this collector ends the collection without
        // being rethrown.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            inputBlockTimer.expiration
                .filter { it == ExpirationStatusNone }
                .collect {
                    _otpState.value = OtpState.Idle
                    codeLiveData.postValue("")
                }
        }
    }

    fun requestCode() {
        addDisposable(
            useCase.sendCode(phone)
                .observeOn(AppSchedulers.main)
                .subscribeBy(onError = { error ->
                    errorEvents.postValue(commonProvider.getErrorMessage(error))
                }, onSuccess = { time ->
                    resendCodeTimer.setExpirationTime(time)
                    prefsProvider.get().shortPrefs
                        .putLong(time, TIME_REQUESTED_PHONE_CONFIRM)
                })
        )
    }

    /**
     * Verification runs only when the code is exactly 5 characters long. On failure, the message
     * goes through a coroutine because postFailedOTPStatus suspends for the delay, and the raw
     * error goes to selectionViewModel.checkErrorDuration. On success, the server message, or an
     * empty string if there is none, is posted and the selection view model reloads.
     */
    fun onCodeChanged(code: String) {
        // A full confirmation code has 5 characters.
        if (code.length == 5) {
            addDisposable(
                useCase.verifyCode(phone, code)
                    .observeOn(AppSchedulers.main)
                    .subscribeBy(
                        onError = { error ->
                            val errorMessage = commonProvider.getErrorMessage(error)
                            viewModelScope.launch { postFailedOTPStatus(errorMessage) }
                            selectionViewModel.checkErrorDuration(error)
                        },
                        onSuccess = { success ->
                            messageEvents.postValue(success.message.orEmpty())
                            selectionViewModel.load()
                        }
                    )
            )
        } else {
            // Editing the code clears a shown failure at once instead of waiting for the delay to
            // end.
            if (_otpState.value is OtpState.Failed) {
                _otpState.value = OtpState.Idle
            }
        }

        // Posted on every edit, including the one that starts verification. A later failure reset
        // overwrites it with an empty string.
        codeLiveData.postValue(code)
    }

    /**
     * With errorDelayMs of 2000, Failed is shown for about two seconds before returning to Idle
     * and clearing the code.
     */
    private suspend fun postFailedOTPStatus(message: String) {
        _otpState.value = OtpState.Failed(message)
        delay(config.errorDelayMs)
        _otpState.value = OtpState.Idle
        codeLiveData.postValue("")
    }

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.navigationEvents

    companion object {
        private const val CODE_KEY = "codeLivedData"
        private const val TIME_REQUESTED_PHONE_CONFIRM = "time_request_phone_confirm"
    }

}
