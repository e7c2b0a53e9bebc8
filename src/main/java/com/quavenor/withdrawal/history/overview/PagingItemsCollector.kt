/*
 * Turns each page of withdrawal payouts into screen items as the pages pass through. The work
 * happens inside PagingData.map, which runs per item as the page is read. So the check against the
 * view model's pending delete runs once for each item mapped.
 */
package com.quavenor.withdrawal.history.overview

import androidx.paging.PagingData
import androidx.paging.map
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.core.microservices.withdraw.response.WithdrawalPayoutStatus
import com.quavenor.core.util.AmountFormatter
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector
import mb0.WithdrawalStatusMapper
import ne.formatMessage

/**
 * Wraps the downstream collector. It keeps the view model so it can read and clear
 * deletingWithdrawal.
 */
class PagingItemsCollector(
    private val collector: FlowCollector<PagingData<WithdrawalPayoutCompose>>,
    private val model: WithdrawalHistoryOverviewViewModel
) : FlowCollector<PagingData<WithdrawPayout>> {

    override suspend fun emit(value: PagingData<WithdrawPayout>) {
        collector.emit(
            value.map { payout ->
                // Stops the delete progress once the item being deleted is mapped again
                with(model.deletingWithdrawal) {
                    // Nulling deletingWithdrawal right after the callback means progress is
                    // stopped once per delete. Later items or pages then find null.
                    if (this != null && payout.id == id) {
                        showProgress.invoke(false)
                        model.deletingWithdrawal = null
                    }
                }

                // The amount is always shown as negative, so 1500 and -1500 both format from
                // -1500. A missing linkId gives an empty link, and errorMessage wins over error's
                // message.
                WithdrawalPayoutCompose(
                    id = payout.id,
                    amount = AmountFormatter.format(-abs(payout.amount), 0, payout.currency, true, true, null, 981),
                    link = payout.linkId?.let { "exampleapp://squarelight-$it" } ?: "",
                    canBeCanceled = payout.isCancelable,
                    isVerifying = payout.status == WithdrawalPayoutStatus.PENDING_VERIFICATION,
                    transferDate = payout.transferDate,
                    status = WithdrawalStatusMapper.map(payout.status),
                    errorText = (payout.errorMessage ?: payout.error?.message)?.formatMessage(),
                    payout = payout
                )
            }
        )
    }

}
