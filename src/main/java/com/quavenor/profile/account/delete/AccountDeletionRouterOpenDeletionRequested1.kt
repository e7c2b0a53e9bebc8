/*
 * Navigation action that takes the current fragment and opens DeletionRequestedFragment through
 * the router's navigator, so it can be posted as a Function1.
 */
package com.quavenor.profile.account.delete

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.profile.account.delete.requested.DeletionRequestedFragment

internal class AccountDeletionRouterOpenDeletionRequested1(private val router: AccountDeletionRouter) :
    Function1<IQFragment, Unit> {
    override fun invoke(fragment: IQFragment) {
        router.navigator.open(fragment, NavigatorEntry.create(DeletionRequestedFragment::class.java))
    }
}
