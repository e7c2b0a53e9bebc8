package com.quavenor.withdrawal.history.overview

import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.core.paging.RxPagingSource
import com.quavenor.withdrawal.data.WithdrawalRequests
import io.reactivex.Single

/**
 * Pages of the payout history by offset (`get-withdrawal-payouts`); a short page is the last. The
 * payouts loaded stay in the factory's cache, so a source made again loads only the ranges it lacks.
 */
class WithdrawalHistoryPagingSourceFactory(requests: WithdrawalRequests) : RxPagingSource.PageSourceFactory<WithdrawPayout>() {

    /** The server's payouts, [PayoutPages.loadPage] of them at a time. */
    val dataSource = PayoutPages(requests)

    class PayoutPages(private val requests: WithdrawalRequests) {
        fun loadPage(offset: Int, limit: Int): Single<List<WithdrawPayout>> = requests.historyPage(offset, limit)
    }
}
