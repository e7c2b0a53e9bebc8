package com.quavenor.kyc.welcome

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be returned through a Bundle. It carries one flag.
 */
@Parcelize
internal data class KycWelcomeResult(
    val isLaterClicked: Boolean,
) : Parcelable
