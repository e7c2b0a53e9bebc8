package com.google.android.gms.wallet

import android.content.Intent

/**
 * Stand-in for Google Pay's (play-services-wallet) payment data, which no registry here serves.
 * No wallet service runs, so no result carries payment data: billing answers unpaid.
 */
class PaymentData private constructor(val paymentMethodToken: PaymentMethodToken?) {
    companion object {
        /** The payment data in a wallet result: none, as no wallet service answers here. */
        @JvmStatic
        fun getFromIntent(@Suppress("UNUSED_PARAMETER") data: Intent): PaymentData? = null
    }
}

/** Stand-in for Google Pay's payment method token: the JSON the payment processor reads. */
class PaymentMethodToken(val token: String)
