/*
 * Error consumer for the KYC steps subscription; logs one fixed warning under the view model's
 * tag.
 */
package com.quavenor.security.twofactor

import logging.Logger
import io.reactivex.functions.Consumer

object KycErrorLogger : Consumer<Throwable> {
    override fun accept(ex: Throwable) {
        Logger.warn(TwoFactorViewModel.TAG, "Unable to receive kyc steps", null)
    }
}
