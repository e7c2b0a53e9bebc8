// Stands in for com.google.android.gms.wallet.IsReadyToPayRequest (play-services-wallet is not served here):
// the request's JSON, as the app builds it.
package com.google.android.gms.wallet

class IsReadyToPayRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)
    }
}
