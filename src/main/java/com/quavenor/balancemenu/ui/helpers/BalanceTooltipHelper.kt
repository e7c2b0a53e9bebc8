/*
 * Shows a balance tooltip next to an anchor view and logs an analytics event for it. showTooltip
 * first sends a JSON event named after the tip, whose balance_type property carries the given
 * balance type value. It then resolves the tip's string resource, formatted with param when one is
 * given. Last, it hands the text to one shared TooltipHelper with the decor view and the position
 * fixed at construction.
 */
package com.quavenor.balancemenu.ui.helpers

import android.view.View
import com.google.gson.JsonObject
import com.quavenor.TooltipHelper
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.tips.margin.Tip

class BalanceTooltipHelper(
    private val positioning: TooltipHelper.Position,
    private val decorView: () -> View
) {
    private val tooltipHelper = TooltipHelper(TooltipHelper.OnInfoListener.ANCHOR_SELECTOR)
    private val iqAnalytics: IQAnalytics = CoreServices.getAnalytics()

    fun showTooltip(view: View, balanceTypeValue: Int, tip: Tip, param: String? = null) {
        val eventName = getEventName(tip)
        iqAnalytics.trackJsonEvent(
            JsonObject().apply { addProperty("balance_type", balanceTypeValue) },
            eventName
        )
        // decorView is a function, so the parent view is looked up on every call rather than
        // captured when the helper is built.
        val parent = decorView()
        // A null param uses the plain string; otherwise param fills the resource's format
        // argument.
        val text = when (param) {
            null -> {
                view.context.getString(Tip.getTipsText(tip))
            }
            else -> {
                view.context.getString(Tip.getTipsText(tip), param)
            }
        }
        tooltipHelper.show(
            parent,
            view,
            text,
            positioning
        )
    }

    companion object {

        private fun getEventName(tip: Tip) = when (tip) {
            Tip.BALANCE -> "tips-balance"
            Tip.INVESTMENT -> "tips-investment"
            Tip.TOTAL -> "tips-total"
            Tip.MARGIN -> "tips-margin"
            Tip.MARGIN_PNL -> "tips-margin-pnl"
            Tip.AVAILABLE -> "tips-available"
            Tip.AVAILABLE_FOR_OPTIONS -> "tips-available-for-options"
            Tip.AVAILABLE_FOR_NON_MARGIN_FOREX_CFD -> "tips-available-for-margin-forex-cfd"
            Tip.BONUS_INCLUDED -> "tips-bonus-included"
            // All three margin level tips report the same event name.
            Tip.MARGIN_LEVEL, Tip.MARGIN_LEVEL_FULL, Tip.MARGIN_LEVEL_FULL_N1 -> "traderoom_balance-type-info-margin-level"
            Tip.ISOLATED_OPTION_PNL -> "tips-isolated-option-pnl"
            Tip.ISOLATED_PNL -> "tips-isolated-pnl"
            Tip.CROSS_PNL -> "tips-cross-pnl"
            Tip.OPTIONS_PNL -> "tips-option-pnl"
            Tip.ISOLATED_INVESTMENT -> "tips-isolated-investment"
            Tip.AVAILABLE_FOR_MARGIN -> "tips-available-for-margin"
            Tip.AVAILABLE_FOR_MARGIN_AND_OPTION -> "tips-available-for-margin-and-option"
            Tip.CROSS_MARGIN -> "tips-cross-margin"
        }
    }
}
