/*
 * Builds the margin-balance portfolio dialog from the caller's fragment and flags, then shows it
 * in the activity's popup container. `beforeNavigation()` runs first. The dialog is added only
 * when no fragment tagged `SimpleDialog.TAG` exists yet.
 */
package com.quavenor.dialogs

import com.quavenor.R
import com.quavenor.core.beforeNavigation
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ext.requireFragmentActivity

object DialogLauncher {
    fun showPortfolioDialog(
        fragment: IQFragment,
        callback: (IQFragment) -> Unit = {},
        closeBalance: Boolean = false
    ) {
        val config = MarginBalanceDialogConfig(
            closeBalance = closeBalance,
            callback = callback,
            fragment = fragment
        )

        // This runs before the duplicate check, so it still fires when a dialog is already showing
        // and nothing new is added.
        beforeNavigation()

        val fm = fragment.requireFragmentActivity().supportFragmentManager
        val ft = fm.beginTransaction()
        val df = fm.findFragmentByTag(SimpleDialog.TAG)

        // Any existing fragment under the shared tag suppresses the new one, so repeated calls
        // show at most one dialog.
        if (df == null) {
            ft.add(R.id.popup, SimpleDialog.newInstance(config), SimpleDialog.TAG)
            // The back stack entry is what lets `SimpleDialog.dismiss()` close this non-removable
            // dialog with `popBackStack()`.
            ft.addToBackStack(SimpleDialog.TAG)
            ft.commitAllowingStateLoss()
        }
    }
}
