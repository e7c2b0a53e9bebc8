package com.quavenor.phoneconfirmation.input.usecases.error

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationStatusNone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningReduce
import kotlinx.coroutines.flow.shareIn
import logging.Logger

/**
 * Validates the user input with country regexp
 */
internal class RegexpInputErrorUseCase(
    scope: CoroutineScope,
    selectedCountry: Flow<Country>,
    userInput: Flow<String?>,
    private val inputErrorUseCase: CountryRegexInputErrorUseCase
) : PhoneInputErrorUseCase {

    /**
     * Shared so that both mapped branches of errorState reuse one upstream collection while
     * subscribed. The first of the pair is always created empty. A null validation result counts
     * as no error; only false yields the message.
     */
    private val inputErrorState: Flow<Pair<PhoneInputErrorState, PhoneInputErrorState>> = combine(
        userInput.filterNotNull(),
        inputErrorUseCase.validate(selectedCountry).resetErrorWhenCountryChanged()
    ) { number: String, isValid: Boolean? ->
        PhoneInputErrorState.create(
            null,
            ExpirationStatusNone
        ) to PhoneInputErrorState.create(
            if (isValid != false) null else "Request Call: Incorrect Phone Number",
            ExpirationStatusNone
        )
    }.shareIn(scope, SharingStarted.WhileSubscribed())

    override val errorState: Flow<PhoneInputErrorState> = inputErrorState.map { it.first } than
            /**
             * runningReduce passes the first second-state unchanged. After that, the previous
             * message is carried over unless checkError(null) returns true. The carried state is
             * kept only if it has a message and the current state is still an error; otherwise the
             * current state replaces it.
             */
            inputErrorState.map { it.second }.runningReduce { previousError: PhoneInputErrorState, currentError: PhoneInputErrorState ->
                PhoneInputErrorState.create(
                    if (inputErrorUseCase.checkError(null) == true) {
                        null
                    } else {
                        previousError.message
                    },
                    ExpirationStatusNone
                ).takeIf {
                    it.message != null && currentError.isValid
                } ?: currentError
            }

    private fun Flow<Boolean?>.resetErrorWhenCountryChanged(): Flow<Boolean?> {
        return onStart {
            // Initial value, so no error is shown before the first input after a country change
            emit(inputErrorUseCase.checkError(null))
        }.catch {
            // A failure is logged and completes this flow instead of failing errorState; combine
            // keeps using its last value.
            Logger.d(TAG, "Error observing selected country", it)
        }
    }

    override suspend fun onRequest(
        number: Phonenumber.PhoneNumber,
        function: suspend (Phonenumber.PhoneNumber) -> VerificationStatus
    ): VerificationStatus {
        //Do nothing, already handled by regexp verification with the input changes
        return function(number)
    }
}
