/*
 * Navigation action that opens the router's withdraw navigator from the given fragment.
 */
package com.quavenor.profile.account.delete.requested

import com.quavenor.core.ui.fragment.IQFragment

internal class DeletionRequestedRouterOpenWithdraw1(private val router: DeletionRequestedRouter) :
    Function1<IQFragment, Unit> {
    override fun invoke(fragment: IQFragment) {
        router.withdrawNavigator.open(fragment)
    }
}
