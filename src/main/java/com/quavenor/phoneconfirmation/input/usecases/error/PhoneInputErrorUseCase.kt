package com.quavenor.phoneconfirmation.input.usecases.error

import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.manager.model.VerificationStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Provides the phone input error state and wraps verification requests
 */
interface PhoneInputErrorUseCase {
    val errorState: Flow<PhoneInputErrorState>

    suspend fun onRequest(
        number: Phonenumber.PhoneNumber,
        function: suspend (Phonenumber.PhoneNumber) -> VerificationStatus
    ): VerificationStatus
}

/**
 * Show error if the first state has errors
 */
internal infix fun Flow<PhoneInputErrorState>.than(
    event: Flow<PhoneInputErrorState>
): Flow<PhoneInputErrorState> {
    // combine emits nothing until both flows have emitted once. After that, the receiver's state
    // wins whenever it is present; otherwise the event state passes through.
    return combine(
        event
    ) { firstState, secondState ->
        if (firstState.isPresent) {
            firstState
        } else {
            secondState
        }
    }
}
