/*
 * Puts the screen's view model together from core pieces. The router is wrapped in a
 * CloseEventHolder and the analytics sit over the core's analytics. Balances and auth come from
 * the core, and DeleteAccountRequestsImpl is built on CoreServices' events and requests.
 */
package com.quavenor.profile.account.delete.requested.di

import com.quavenor.core.CoreServices
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import com.quavenor.profile.account.delete.requested.DeletionRequestedAnalytics
import com.quavenor.profile.account.delete.requested.DeletionRequestedRouter
import com.quavenor.profile.account.delete.requested.DeletionRequestedViewModel
import le.CoreDependencies
import dagger.Module
import dagger.Provides
import ie.CloseEventHolder

/** The deletion-requested screen's view model over the core's account, balances and requests. */
@Module
object DeletionRequestedModule {
    /**
     * Every call builds a new router, analytics and requests object. Sharing within a scope relies
     * on the component calling this once, which the component's lazy does.
     */
    @Provides
    @DeletionRequestedScope
    fun viewModel(core: CoreDependencies): DeletionRequestedViewModel = DeletionRequestedViewModel(
        CloseEventHolder(DeletionRequestedRouter()),
        DeletionRequestedAnalytics(core.analytics()),
        core.balanceMediator(),
        core.authManager(),
        DeleteAccountRequestsImpl(CoreServices.events(), CoreServices.requests()),
    )
}
