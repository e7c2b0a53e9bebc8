// Stands in for com.google.android.gms.wallet.PaymentsClient (play-services-wallet is not served here).
// No Google Pay on this machine: every readiness check completes with false.
package com.google.android.gms.wallet

import com.google.android.gms.tasks.Task

class PaymentsClient {
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Task.forResult(false)
}
