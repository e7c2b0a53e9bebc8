/*
 * Thin bridges from the view model to the error use case and its state. Typed text reaches only a
 * use case that is also a [RawInputSink], such as the combined error rule; for any other use case
 * it is dropped.
 */
package com.quavenor.phoneconfirmation.input

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.phoneconfirmation.input.usecases.error.PhoneInputErrorState
import com.quavenor.phoneconfirmation.input.usecases.error.PhoneInputErrorUseCase
import kotlinx.coroutines.flow.Flow

internal fun PhoneInputErrorUseCase.errorState(): Flow<PhoneInputErrorState> = errorState

internal suspend fun PhoneInputErrorUseCase.verifyPhone(
    number: Phonenumber.PhoneNumber,
    request: suspend (Phonenumber.PhoneNumber) -> VerificationStatus
): VerificationStatus = onRequest(number, request)

internal fun PhoneInputErrorState.isDirty(): Boolean = isDirty

/** What is typed, for the checks that follow the input. */
internal fun PhoneInputErrorUseCase.onRawInput(raw: String) {
    (this as? RawInputSink)?.accept(raw)
}

/** An error check that follows what is typed. */
internal interface RawInputSink {
    /**
     * Receives every edit as raw text; the combined error rule stores it in the typed-input flow.
     */
    fun accept(raw: String)
}
