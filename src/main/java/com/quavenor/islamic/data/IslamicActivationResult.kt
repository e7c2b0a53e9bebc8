package com.quavenor.islamic.data

/** The answer to make-account: the activated account, or the error's message. */
sealed class IslamicActivationResult {
    data class Success(val account: IslamicAccountResponse) : IslamicActivationResult()

    data class Error(val message: String?) : IslamicActivationResult()
}
