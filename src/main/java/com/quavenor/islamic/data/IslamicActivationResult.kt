package com.quavenor.islamic.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The answer to make-account: the activated account, or the error's message. */
sealed class IslamicActivationResult : Parcelable {
    @Parcelize
    data class Success(val account: IslamicAccountResponse) : IslamicActivationResult()

    @Parcelize
    data class Error(val message: String?) : IslamicActivationResult()
}
