package com.quavenor.low_balance_dialog.ui.router

import com.quavenor.core.CommonRouter
import com.quavenor.core.ui.fragment.IQFragment

class LowBalanceRouterImpl(
    val commonRouter: CommonRouter
) : LowBalanceRouter {

    /**
     * The popup's own entry is popped (queued), then the deposit screen is added over it from the
     * still attached fragment; popping after the add would take the deposit screen off again.
     */
    override fun openDeposit(): (IQFragment) -> Unit =
        { f ->
            f.parentFragmentManager.popBackStack()
            commonRouter.openDeposit(f)
        }

    override fun close(): (IQFragment) -> Unit = { f -> f.close() }
}
