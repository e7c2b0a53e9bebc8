/*
 * Click action that opens the overnight history screen for its position in the popup container;
 * the argument must be an IQFragment, or the cast throws ClassCastException.
 */
package com.quavenor.tradinghistory.details

import com.quavenor.R
import com.quavenor.core.ResourceUtils
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.position.Position
import com.quavenor.swap.SwapScreens
import navigation.AppNavigator

internal class OvernightHistoryAction(
    private val position: Position
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val fragment = p1 as IQFragment
        ResourceUtils.navigation()
        val screen = SwapScreens.instance.overnightHistory(this.position)
        AppNavigator.open(fragment, screen, containerId = R.id.popup)
    }
}
