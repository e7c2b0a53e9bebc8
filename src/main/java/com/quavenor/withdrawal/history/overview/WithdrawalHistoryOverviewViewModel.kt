/*
 * Holds the withdrawal history screen's state: the paged item flow, a delete flag and a pending
 * delete record that PagingItemsCollector reads and clears. Item and action clicks go straight to
 * the router. A delete click only records the item and raises the flag.
 */
package com.quavenor.withdrawal.history.overview

import ac0.Router
import androidx.compose.runtime.mutableStateOf
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.quavenor.core.ui.compose.utils.ProgressCallback
import viewmodel.BaseViewModel
import com.quavenor.withdrawal.data.WithdrawalRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class WithdrawalHistoryOverviewViewModel(
    private val router: Router,
    private val withdrawalHistoryPagingSourceFactory: WithdrawalHistoryPagingSourceFactory,
    private val withdrawRequests: WithdrawalRequests
) : BaseViewModel(0), WithdrawalHistoryActions {
    data class DeletingWithdrawal(
        val id: Long,
        val index: Int,
        val showProgress: ProgressCallback
    )

    /**
     * Set by onDeleteClick and reset to null by PagingItemsCollector once an item with this id is
     * mapped again. A second delete click before that replaces it.
     */
    var deletingWithdrawal: DeletingWithdrawal? = null

    /**
     * Both the first load and each later page ask for 50 items.
     */
    val historyItems = PagingItemsFlow(
        source = Pager(
            config = PagingConfig(pageSize = 50, initialLoadSize = 50),
            pagingSourceFactory = withdrawalHistoryPagingSourceFactory
        ).flow.flowOn(Dispatchers.Main),
        model = this
    )

    val isDeleting = mutableStateOf(false)

    override fun onWithdrawalClick(item: WithdrawalPayoutCompose) {
        router.openWithdrawal(item.id)
    }

    override fun onDeleteClick(
        item: WithdrawalPayoutCompose,
        index: Int,
        showProgress: ProgressCallback
    ) {
        deletingWithdrawal = DeletingWithdrawal(item.id, index, showProgress)

        isDeleting.value = true
    }

    override fun onItemAction(item: WithdrawalPayoutCompose, position: Int) {
        router.openActions(item.payout, position)
    }
}
