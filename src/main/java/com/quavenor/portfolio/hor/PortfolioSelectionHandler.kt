/*
 * Swaps the positions panel in the portfolio list when the selected tab changes. The old content
 * is cleared, a new margin, invest or options delegate builds its view, and that view is added to
 * the delegate container.
 */
package com.quavenor.portfolio.hor

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.quavenor.portfolio.hor.invest.InvestPositionsDelegate
import com.quavenor.portfolio.hor.margin.MarginPositionsDelegate
import com.quavenor.portfolio.hor.option.OptionPositionsDelegate
import databinding.PortfolioListBinding

class PortfolioSelectionHandler(
    private val binding: PortfolioListBinding,
    private val delegate: PortfolioPositionsDelegate,
    private val inflater: LayoutInflater,
    private val container: FrameLayout
) : Function1<Selection?, Unit> {

    override fun invoke(selection: Selection?) {
        // Clearing first keeps at most one panel shown. A null or unhandled selection leaves the
        // container empty.
        binding.delegateContainer.removeAllViews()
        val positionsView = when (selection) {
            Selection.MARGIN -> MarginPositionsDelegate(delegate.host).createView(inflater, container)
            Selection.INVEST -> InvestPositionsDelegate(delegate.host).createView(inflater, container)
            Selection.OPTIONS -> OptionPositionsDelegate(delegate.host).createView(inflater, container)
            else -> null
        }
        if (positionsView != null) {
            binding.delegateContainer.addView(positionsView)
        }
    }
}
