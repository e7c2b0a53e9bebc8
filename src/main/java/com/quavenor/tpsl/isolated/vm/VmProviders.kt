package com.quavenor.tpsl.isolated.vm

import com.quavenor.withdrawal.data.WithdrawalRequests
import com.quavenor.withdrawal.history.overview.WithdrawalHistoryPagingSourceFactory
import javax.inject.Provider

/**
 * View-model parts made over the withdrawal requests; [which] stands where the compiled code passed
 * the number of the merged provider: 1 is the history's page source factory.
 */
class VmProviders(private val requests: Provider<WithdrawalRequests>, private val which: Int) : Provider<WithdrawalHistoryPagingSourceFactory> {
    override fun get(): WithdrawalHistoryPagingSourceFactory = when (which) {
        1 -> WithdrawalHistoryPagingSourceFactory(requests.get())
        else -> error("no provider $which")
    }
}
