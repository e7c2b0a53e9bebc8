package com.google.android.gms.wallet

import android.content.Intent
import com.google.android.gms.common.api.Status

/** Stand-in for Google Pay's (play-services-wallet) result helper, which no registry here serves. */
object AutoResolveHelper {
    /** The result code of a failed wallet request. */
    const val RESULT_ERROR = 1

    /** The failure status in a wallet result: none, as no wallet service answers here. */
    @JvmStatic
    fun getStatusFromIntent(@Suppress("UNUSED_PARAMETER") data: Intent?): Status? = null
}
