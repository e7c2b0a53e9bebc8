/*
 * Fetches the payout commission for one method and amount as a single "get-payout-commission" bus
 * request, version 1.0, with four named parameters and a retry policy set before exec() returns
 * the Single.
 */
package com.quavenor.core.microservices.withdraw

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.microservices.withdraw.response.PayoutCommission
import com.quavenor.core.rx.backoff.Backoff
import io.reactivex.Single

object WithdrawRequestsImpl {

    fun fetchPayoutCommission(
        payoutMethodId: Long,
        amount: Double,
        commissionIncluded: Boolean,
        isPriorityPayout: Boolean
    ): Single<PayoutCommission> {
        // The cast throws ClassCastException unless the CoreServices request factory is a
        // BusRequestFactory.
        val builder = (CoreServices.getRequestFactory() as BusRequestFactory)
            .createRequest(PayoutCommission::class.java, "get-payout-commission")
        builder.version = "1.0"
        builder.param(payoutMethodId, "payout_method_id")
        builder.param(amount, "amount")
        builder.param(commissionIncluded, "commission_included")
        builder.param(isPriorityPayout, "is_priority_payout")
        // The backoff must be set before exec() to affect this request.
        builder.backoff(Backoff(maxRetries = 5))
        return builder.exec()
    }
}
