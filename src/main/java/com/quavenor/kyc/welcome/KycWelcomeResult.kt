package com.quavenor.kyc.welcome

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be returned through a Bundle. It carries one flag.
 */
@Parcelize
internal data class KycWelcomeResult(
    val isLaterClicked: Boolean,
) : Parcelable {
    companion object {
        /** The fragment result's request key, and the key of this result in its Bundle. */
        const val KEY = "KycWelcomeResult"
    }
}
