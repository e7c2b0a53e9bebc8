package com.quavenor.profile.account.delete.requested

import androidx.fragment.app.Fragment
import com.quavenor.app.AppRouter
import com.quavenor.app.openWithdraw
import com.quavenor.core.ui.fragment.IQFragment

/** Where the deletion-requested screen leads: the withdrawal, or back out of the screen. */
class DeletionRequestedRouter {

    /** Opens the app's withdrawal screen over [Fragment]. */
    val withdrawNavigator = WithdrawNavigator

    fun openWithdraw(): (IQFragment) -> Unit = DeletionRequestedRouterOpenWithdraw1(this)

    fun close(): (IQFragment) -> Unit = { it.close() }

    object WithdrawNavigator {
        fun open(fragment: Fragment) = AppRouter.router.openWithdraw(fragment)
    }
}
