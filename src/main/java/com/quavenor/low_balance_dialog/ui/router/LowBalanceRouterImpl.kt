package com.quavenor.low_balance_dialog.ui.router

import com.quavenor.core.CommonRouter
import com.quavenor.core.ui.fragment.IQFragment

class LowBalanceRouterImpl(
    val commonRouter: CommonRouter
) : LowBalanceRouter {

    /**
     * The deposit screen is opened from the fragment before that fragment is closed.
     */
    override fun openDeposit(): (IQFragment) -> Unit =
        { f ->
            commonRouter.openDeposit(f)
            f.close()
        }

    override fun close(): (IQFragment) -> Unit = { f -> f.close() }
}
