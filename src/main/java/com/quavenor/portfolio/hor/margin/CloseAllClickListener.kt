/*
 * Handles a tap on the close-all control of the margin list: it takes the current margin
 * positions, records all of them as the portfolio selection on the active margin tab, then asks
 * the host to close them together.
 */
package com.quavenor.portfolio.hor.margin

import android.view.View
import com.quavenor.R
import com.quavenor.core.CoreServices
import unnamed.ClickListener
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.hor.Selection
import com.quavenor.portfolio.hor.closeAllPositions

/**
 * ClickListener to close all active positions
 *
 * @param model - portfolio view model
 */
internal class CloseAllClickListener(private  val model: PortfolioViewModel): ClickListener(0) {

    override fun onClicked(v: View) {
        with(model) {
            // A null or empty positions value ends the click with no effect, so positions[0] below
            // always exists.
            val positions = marginPositionsUseCase.positions.value?.takeIf { it.isNotEmpty() } ?: return
            marginPositionsUseCase.portfolioSelection.select(
                positions.map { it.id },
                positions.map { it.instrumentType },
                Selection.MARGIN,
                MarginTab.ACTIVE
            )
            // The first position's instrument type stands for the whole batch, and the margin
            // total amount may be passed as null.
            marginPositionsUseCase.host.closeAllPositions(positions, positions[0].instrumentType, marginPositionsUseCase.marginTotals.value?.amount, CoreServices.getString(R.string.all))
        }
    }
}
