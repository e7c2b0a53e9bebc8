/*
 * Wraps a verification request so that a ValidationError it returns becomes a localized message,
 * exposed through errorState together with the expiration timer's hint. An error with a ttl of
 * zero is shown for config.changeNumberDelay and then cleared. An error with a ttl is stored in
 * preferences with its expiry time and starts the expiration timer. init restores a stored message
 * whose expiry is still later than now. Each request first clears the current message and the
 * stored values before calling the wrapped function.
 */
package com.quavenor.phoneconfirmation.input.usecases.error

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.ValidationError
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.core.util.Localization
import com.quavenor.phoneconfirmation.confirm.PhoneConfirmConfig
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationTimer
import com.quavenor.core.manager.TimeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ne.parseMessageKey

/**
 * Validates the user input with the server response
 */
internal class ServerInputErrorUseCase(
    private val timeManager: TimeManager,
    private val config: PhoneConfirmConfig,
    private val localization: Localization,
    private val expirationUseCase: ExpirationTimer,
    private val prefs: CalculatorUseCase,
    private val scope: CoroutineScope
) : PhoneInputErrorUseCase {

    private val errorMessageFlow = MutableStateFlow<String?>(null)
    /**
     * Holds the delayed clearing launched for a zero-ttl error.
     */
    private var clearMessageJob: Job? = null
    private val inputErrorState = combine(
        errorMessageFlow,
        expirationUseCase.hint
    ) { message, hint ->
        PhoneInputErrorState.create(message, hint)
    }

    override val errorState: Flow<PhoneInputErrorState>
        get() = inputErrorState

    init {
        // Restore a stored error that has not expired yet
        val now = timeManager.currentTime()
        // Both a stored message and a stored expiry later than now are needed, and a missing
        // expiry defaults to 0L, which never passes.
        if (prefs.messagePref.provider.preferences().getString("phone_error_message", null) != null &&
            prefs.expireAtPref.provider.preferences().getLong("phone_error_expire_at", 0L) > now
        ) {
            errorMessageFlow.value = prefs.messagePref.provider.preferences().getString("phone_error_message", null)

            val expiredAt = prefs.expireAtPref.provider.preferences().getLong("phone_error_expire_at", 0L)
            expirationUseCase.startExpirationTimer(expiredAt)
        }
    }

    override suspend fun onRequest(
        number: Phonenumber.PhoneNumber,
        function: suspend (Phonenumber.PhoneNumber) -> VerificationStatus
    ): VerificationStatus {
        // Cancelling first keeps a pending delay from an earlier request from wiping the message
        // of this one. Resetting the stored pair stops init from restoring an outdated error.
        clearMessageJob?.cancel()
        errorMessageFlow.value = null
        prefs.messagePref.provider.preferences().putString("phone_error_message", null)
        prefs.expireAtPref.provider.preferences().putLong(0L, "phone_error_expire_at")

        // Every status, a ValidationError included, is returned unchanged, and only the message
        // flow, preferences and timer are affected.
        return when (val status = function(number)) {
            is ValidationError -> status.apply {
                // A ttl of zero means nothing is stored and no timer starts, so the message lives
                // only in memory until the delay ends.
                if (ttlSeconds == 0L) {
                    // Show the message only for a fixed delay
                    clearMessageJob = scope.launch {
                        errorMessageFlow.value = status.message
                            ?.let { source -> parseMessageKey(source) }
                            ?.let { localization.forCode(it) }
                        delay(config.changeNumberDelay)
                        errorMessageFlow.value = null
                    }
                } else {
                    // The expiry is saved next to the message so a later instance can restore both
                    // in init.
                    val expiredAt = status.expiresAtMillis(timeManager.currentTime())

                    val errorMessage = status.message
                        ?.let { source -> parseMessageKey(source) }
                        ?.let { localization.forCode(it) }

                    prefs.messagePref.provider.preferences().putString("phone_error_message", errorMessage)
                    prefs.expireAtPref.provider.preferences().putLong(expiredAt, "phone_error_expire_at")

                    errorMessageFlow.value = errorMessage
                    expirationUseCase.startExpirationTimer(expiredAt)
                }
            }
            else -> status
        }
    }
}
