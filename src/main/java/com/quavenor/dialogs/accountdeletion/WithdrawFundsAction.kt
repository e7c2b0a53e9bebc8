/*
 * Dialog button that logs a withdraw analytics event and opens the withdrawal screen through the
 * app router, passing the dialog. Unlike the cancel action, it does not close the dialog itself.
 */
package com.quavenor.dialogs.accountdeletion

import com.quavenor.R
import com.quavenor.app.AppRouter
import com.quavenor.app.openWithdraw
import com.quavenor.core.CoreServices
import com.quavenor.core.getString
import com.quavenor.dialogs.SimpleDialog

/**
 * Goes to the Withdrawal screen.
 */
class WithdrawFundsAction : SimpleDialog.ActionConfig {

    override val label: CharSequence = getString(R.string.withdraw_funds)
    override val contentDescription: CharSequence? = null

    override fun onClick(dialog: SimpleDialog) {
        CoreServices.analytics().trackEvent("account-is-blocked_withdraw-funds")
        AppRouter.router.openWithdraw(dialog)
    }
}
