package com.quavenor.withdrawal.history.overview

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.withdrawal.data.WithdrawalRequests
import kotlinx.coroutines.rx2.await

/** Pages of the payout history by offset (`get-withdrawal-payouts`); a short page is the last. */
class WithdrawalHistoryPagingSourceFactory(private val requests: WithdrawalRequests) : () -> PagingSource<Int, WithdrawPayout> {

    override fun invoke(): PagingSource<Int, WithdrawPayout> = object : PagingSource<Int, WithdrawPayout>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WithdrawPayout> {
            val offset = params.key ?: 0
            return try {
                val page = requests.historyPage(offset, params.loadSize).await()
                LoadResult.Page(page, if (offset == 0) null else maxOf(0, offset - params.loadSize), if (page.size < params.loadSize) null else offset + page.size)
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

        override fun getRefreshKey(state: PagingState<Int, WithdrawPayout>): Int? = null
    }
}
