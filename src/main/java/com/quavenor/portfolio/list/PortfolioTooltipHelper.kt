/*
 * Makes an anchor view clickable. Each click logs an analytics event for the tip when one is
 * mapped, then shows the tip's two-line text in a tooltip at the anchor. decorView is a function
 * called on every click, so the tooltip goes into whatever decor view is current at that moment.
 */
package com.quavenor.portfolio.list

import android.view.View
import com.quavenor.TooltipHelper
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.tips.margin.Tip
import unnamed.ClickListener
import unnamed.ViewUtils

class PortfolioTooltipHelper(
    private val decorView: () -> View
) {
    private val tooltipHelper = TooltipHelper(TooltipHelper.OnInfoListener.ANCHOR_SELECTOR)
    private val analytics: IQAnalytics = CoreServices.getAnalytics()

    fun attachTooltip(anchorView: View, tip: Tip, position: Int) {
        ViewUtils.enableTouch(anchorView, true)

        anchorView.setOnClickListener(object : ClickListener(0) {
            override fun handleClick(v: View) {
                // Tips outside this mapping log nothing but still show their tooltip; both
                // margin-level tips share one event.
                val gaEvent = when(tip) {
                    Tip.BALANCE -> "tips_portfolio_balance"
                    Tip.MARGIN -> "tips_portfolio_margin"
                    Tip.MARGIN_PNL -> "tips_portfolio_pnl"
                    Tip.AVAILABLE -> "tips_portfolio_available"
                    Tip.MARGIN_LEVEL,
                    Tip.MARGIN_LEVEL_FULL -> "tips_portfolio_margin-level"
                    else -> null
                }

                gaEvent?.let(analytics::trackOccurrence)

                tooltipHelper.show(
                    decorView(),
                    anchorView,
                    TooltipHelper.twoLineView(anchorView.context, position, Tip.getTipsText(tip)),
                    TooltipHelper.Position.TOP_RIGHT
                )
            }
        })
    }
}
