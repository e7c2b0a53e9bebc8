/*
 * Builds a new WithdrawalHistoryOverviewViewModel on every get call, and asks its three providers
 * only then, so their objects are resolved at that moment.
 */
package com.quavenor.withdrawal.history.overview

import com.quavenor.withdrawal.data.WithdrawalRequests
import interactor.WithdrawalInteractor
import javax.inject.Provider

/** The withdrawal history. */
class HistoryOverviewViewModelProvider(
    private val interactor: Provider<WithdrawalInteractor>,
    private val pagingSources: Provider<WithdrawalHistoryPagingSourceFactory>,
    private val requests: Provider<WithdrawalRequests>
) : Provider<WithdrawalHistoryOverviewViewModel> {
    override fun get(): WithdrawalHistoryOverviewViewModel =
        WithdrawalHistoryOverviewViewModel(interactor.get(), pagingSources.get(), requests.get())
}
