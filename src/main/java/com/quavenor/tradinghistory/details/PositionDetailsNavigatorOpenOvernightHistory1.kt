/*
 * When invoked with a fragment, prepares navigation and then opens the overnight history for the
 * captured position from that fragment.
 */
package com.quavenor.tradinghistory.details

import app.modules.context.prepareNavigation
import app.modules.core.navigate
import app.modules.navigation.Router
import app.modules.overnight.OvernightHistoryNavigation
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.position.Position

class PositionDetailsNavigatorOpenOvernightHistory1(
    private val position: Position
) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        prepareNavigation()

        val appContext = Router
        val bottomDialogFragment = OvernightHistoryNavigation.provider().history(position)
        // root targets the popup container, not the default navigation root.
        appContext.navigate(
            fragment,
            bottomDialogFragment,
            root = R.id.popup
        )
    }
}
