/*
 * When invoked with a fragment, prepares navigation and then opens the position details screen for
 * the captured portfolio position.
 */
package com.quavenor.tradinghistory.details

import app.modules.context.prepareNavigation
import app.modules.core.navigate
import app.modules.navigation.Router
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter

class PositionDetailsNavigatorOpenPositionDetail1(
    private val position: PortfolioPosition
) : (IQFragment) -> Unit {
    override fun invoke(fragment: IQFragment) {
        prepareNavigation()

        Router.navigate(
            fragment,
            PositionDetailsFragment.newInstance(PortfolioPositionAdapter(position))
        )
    }
}
