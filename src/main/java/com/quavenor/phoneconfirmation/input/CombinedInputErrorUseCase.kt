package com.quavenor.phoneconfirmation.input

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import com.quavenor.phoneconfirmation.input.usecases.error.PhoneInputErrorState
import com.quavenor.phoneconfirmation.input.usecases.error.PhoneInputErrorUseCase
import com.quavenor.phoneconfirmation.input.usecases.error.than
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The phone input's error rules together: the server's error, if there is one, wins over the
 * country check of what is typed ([input] follows the typing).
 */
internal class CombinedInputErrorUseCase(
    private val server: PhoneInputErrorUseCase,
    private val regexp: PhoneInputErrorUseCase,
    private val input: MutableStateFlow<String?>,
) : PhoneInputErrorUseCase, RawInputSink {

    override val errorState: Flow<PhoneInputErrorState> = server.errorState than regexp.errorState

    override suspend fun onRequest(
        number: Phonenumber.PhoneNumber,
        function: suspend (Phonenumber.PhoneNumber) -> VerificationStatus
    ): VerificationStatus = server.onRequest(number) { regexp.onRequest(it, function) }

    override fun accept(raw: String) {
        input.value = raw
    }
}
