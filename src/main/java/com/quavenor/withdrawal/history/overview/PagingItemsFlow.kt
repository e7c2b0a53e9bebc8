/*
 * Adapts the raw payout paging flow into a flow of screen items. Each collection subscribes to the
 * source again through a new PagingItemsCollector sharing the same view model.
 */
package com.quavenor.withdrawal.history.overview

import androidx.paging.PagingData
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PagingItemsFlow(
    private val source: Flow<PagingData<WithdrawPayout>>,
    private val model: WithdrawalHistoryOverviewViewModel
) : Flow<PagingData<WithdrawalPayoutCompose>> {

    override suspend fun collect(collector: FlowCollector<PagingData<WithdrawalPayoutCompose>>) {
        source.collect(PagingItemsCollector(collector, model))
    }

}
