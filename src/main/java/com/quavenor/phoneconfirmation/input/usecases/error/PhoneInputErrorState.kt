/*
 * Models an input error as an optional message, a hint and two flags, where isPresent is true
 * unless both isValid and isDirty are false. create derives these from a message and an expiration
 * status. A countdown sets both flags and takes its hint, while any other status marks the state
 * present only when the message is non-empty.
 */
package com.quavenor.phoneconfirmation.input.usecases.error

import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationCountdown
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationStatus
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationStatusNone

interface PhoneInputErrorState {

    val isPresent: Boolean
        get() = !isEmpty

    val isEmpty: Boolean
        get() = !isValid && !isDirty

    val isValid: Boolean
        get() = true

    val isDirty: Boolean

    val hint: String
        get() = ""

    val message: String?
        get() = null

    companion object {
        val EMPTY: PhoneInputErrorState =
            PhoneInputErrorStateImpl(null, "", false, false)

        fun create(msg: String?, status: ExpirationStatus): PhoneInputErrorState {
            val isValid: Boolean
            val isDirty: Boolean
            val hint: String

            // For example, create("Blocked", ExpirationStatusNone) gives isValid true and isDirty
            // false, so isPresent is true, while create(null, ExpirationStatusNone) gives isEmpty.
            when (status) {
                is ExpirationCountdown -> {
                    hint = status.hint
                    isValid = true
                    isDirty = true
                }
                is ExpirationStatusNone -> {
                    hint = ""
                    isValid = !msg.isNullOrEmpty()
                    isDirty = false
                }
                else -> {
                    hint = ""
                    isValid = !msg.isNullOrEmpty()
                    isDirty = false
                }
            }

            return PhoneInputErrorStateImpl(
                msg,
                hint,
                isValid,
                isDirty
            )
        }
    }
}
