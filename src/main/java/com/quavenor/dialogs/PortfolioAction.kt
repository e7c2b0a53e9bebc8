/*
 * Provides the dialog's single button, which sends the user to the open-positions portfolio
 * screen. The label depends on `closeBalance`. On click, `perform` closes the dialog, runs the
 * caller's callback and then starts the portfolio activity between `beforeNavigation()` and
 * `afterNavigation()`.
 */
package com.quavenor.dialogs

import com.quavenor.R
import com.quavenor.core.PortfolioTab
import com.quavenor.core.afterNavigation
import com.quavenor.core.beforeNavigation
import com.quavenor.core.portfolio.PortfolioEntrySource
import com.quavenor.core.stringOf
import com.quavenor.core.ui.fragment.IQFragment
import unnamed.PortfolioIntents

class PortfolioAction(
    closeBalance: Boolean,
    private val callback: (IQFragment) -> Unit,
    private val fragment: IQFragment
) : SimpleDialog.Action {
    /**
     * The label is resolved once, when the action is built.
     */
    override val label: CharSequence =
        stringOf(
            if (closeBalance) {
                R.string.ok
            } else {
                R.string.go_to_portfolio
            }
        )

    override fun perform(dialog: SimpleDialog) {
        // `dismiss` is only attempted while the dialog is still attached.
        dialog.takeIf { it.isAdded }?.dismiss()
        // The callback runs before the portfolio activity is started, so it sees the app before
        // navigation.
        callback.invoke(fragment)
        beforeNavigation()
        fragment.startActivity(
            PortfolioIntents.intentFor(
                fragment,
                PortfolioTab.OPEN,
                PortfolioEntrySource.NEED_CLOSE_POSITION
            )
        )
        afterNavigation()
    }
}
