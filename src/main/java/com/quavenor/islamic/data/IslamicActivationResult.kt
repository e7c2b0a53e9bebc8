package com.quavenor.islamic.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The answer to make-account: the account made, or why not (a margin call or too little money,
 * with the funds missing when known, or another error).
 */
sealed class IslamicActivationResult : Parcelable {
    companion object {
        /** make-account made the [account]. */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun Success(account: IslamicAccountResponse): IslamicActivationResult = IslamicActivationSuccess

        /** make-account failed with [message]: a result the app has no more words for. */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun Error(message: String?): IslamicActivationResult = IslamicUnknownError
    }
}

@Parcelize
object IslamicActivationSuccess : IslamicActivationResult()

@Parcelize
data class IslamicMarginCall(val missingFunds: Double?) : IslamicActivationResult()

@Parcelize
data class IslamicNoMoney(val missingFunds: Double?) : IslamicActivationResult()

@Parcelize
object IslamicUnknownError : IslamicActivationResult()
