/*
 * Opens position details for a portfolio position wrapped in PortfolioPositionAdapter, from the
 * IQFragment passed as the argument; no containerId is given, so AppNavigator.open uses its
 * default container.
 */
package com.quavenor.tradinghistory.details

import com.quavenor.core.ResourceUtils
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import navigation.AppNavigator

internal class PositionDetailAction(
    private val position: PortfolioPosition
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val fragment = p1 as IQFragment
        ResourceUtils.navigation()
        val screen =
            PositionDetailsFragment.createEntry(PortfolioPositionAdapter(position))
        AppNavigator.open(fragment, screen)
    }
}
