/*
 * Wraps the cashier's withdraw requests for the withdrawal screens. Both createPayout overloads
 * pass the response through checked, so a refused payout reaches subscribers as an error, not as a
 * value. observeInvoice joins one history page and the live updates into a single flow, and
 * invoiceOf maps a history payout's status onto the invoice's statuses.
 */
package com.quavenor.withdrawal.data

import cashbox.WithdrawRequests
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import com.quavenor.core.microservices.withdraw.response.GetPayoutCashboxV2Response
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.core.microservices.withdraw.response.WithdrawalPayoutStatus
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.HashMap

/**
 * The withdrawal screens' commands over the cashier's requests: a payout the server refuses (any
 * status but 200) fails, and a payout's invoice is its current state followed by its updates.
 */
class WithdrawalRequests(private val requests: WithdrawRequests) {

    fun getPayoutCashbox(): Single<GetPayoutCashboxV2Response> = requests.getPayoutCashbox()

    /**
     * The fields are copied into a new HashMap before they are handed over, so later changes to
     * the caller's map do not reach the request.
     */
    fun createPayout(method: PayoutCashboxMethodV2, fields: Map<String, Any?>): Single<CreatePayoutResponse> =
        requests.createPayout(method, HashMap(fields)).map(::checked)

    fun createPayout(amount: Double, method: PayoutCashboxOneClickV2): Single<CreatePayoutResponse> =
        requests.createOneClickPayout(amount, method).map(::checked)

    /** The payout [payoutId] as the history has it now, then each `payout-updated` of it. */
    fun observeInvoice(payoutId: Long): Flowable<WithdrawalInvoice> {
        // Only the newest HISTORY_PAGE (50) payouts at offset 0 are searched. When the payout is
        // not among them, the Maybe completes empty and the flow goes straight to the updates.
        val current = historyPage(0, HISTORY_PAGE).flatMapMaybe { page ->
            page.firstOrNull { it.id == payoutId }?.let { io.reactivex.Maybe.just(invoiceOf(it)) } ?: io.reactivex.Maybe.empty()
        }.toFlowable()
        // concat subscribes to the updates only after the history lookup completes, so the current
        // state comes first. The id filter drops updates for other payouts.
        return Flowable.concat(current, requests.getPayoutUpdate(payoutId).filter { it.id == payoutId })
    }

    /**
     * The response is cast to a list of WithdrawPayout without checking its elements.
     */
    @Suppress("UNCHECKED_CAST")
    fun historyPage(offset: Int, limit: Int): Single<List<WithdrawPayout>> =
        requests.payoutHistoryV3(offset, limit).map { it as List<WithdrawPayout> }

    fun cancelPayout(id: Long): Completable = requests.cancelPayout(id)

    /**
     * Throwing inside map turns the Single into an error, so callers get the refusal in onError.
     */
    private fun checked(response: CreatePayoutResponse): CreatePayoutResponse =
        if (response.isSuccess) response else throw IllegalStateException("payout refused")

    companion object {
        const val HISTORY_PAGE = 50

        /** A history payout as an invoice. */
        fun invoiceOf(payout: WithdrawPayout) = WithdrawalInvoice(
            id = payout.id,
            amount = payout.amount,
            currency = payout.currency,
            status = when (payout.status) {
                WithdrawalPayoutStatus.IN_PROGRESS -> WithdrawalInvoice.Status.IN_PROGRESS
                WithdrawalPayoutStatus.PENDING_VERIFICATION -> WithdrawalInvoice.Status.PENDING_VERIFICATION
                WithdrawalPayoutStatus.CANCELLED -> WithdrawalInvoice.Status.CANCELLED
                WithdrawalPayoutStatus.SUCCESS -> WithdrawalInvoice.Status.SUCCESS
                // FAILED and DECLINED both become FAILED, and any status not listed becomes
                // UNKNOWN.
                WithdrawalPayoutStatus.FAILED, WithdrawalPayoutStatus.DECLINED -> WithdrawalInvoice.Status.FAILED
                else -> WithdrawalInvoice.Status.UNKNOWN
            },
            statusMessage = payout.errorMessage ?: payout.error?.message
        )
    }
}
