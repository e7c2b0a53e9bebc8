package com.quavenor.app

import com.quavenor.core.CommonRouter
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.menu.IMenuRouter
import deposit.DepositNavigator

/** The app's [CommonRouter]: deposit opens the deposit flow, chat the menu's support item. */
object AppCommonRouter : CommonRouter {

    override fun openDeposit(fragment: IQFragment) =
        DepositNavigator.openDeposit(fragment.requireActivity(), DepositOpenedSource.OTHER)

    override fun openChat(fragment: IQFragment) = IMenuRouter.router.openSupport(fragment)
}
