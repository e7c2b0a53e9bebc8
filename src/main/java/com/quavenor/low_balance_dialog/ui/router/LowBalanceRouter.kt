package com.quavenor.low_balance_dialog.ui.router

import com.quavenor.core.ui.fragment.IQFragment

/** The low balance popups' navigations, each run on the popup's fragment. */
interface LowBalanceRouter {
    /** Opens the deposit screen and closes the popup. */
    fun openDeposit(): (IQFragment) -> Unit

    /** Closes the popup. */
    fun close(): (IQFragment) -> Unit
}
