/*
 * Sends the details screen's analytics as "button_pressed" events with a value of 0.0. Each event
 * has a name for the action and a Gson JsonObject of parameters. The close and open-chart reports
 * share send, and TP/SL changes have their own parameter set.
 */
package com.quavenor.portfolio.details

import com.google.gson.JsonObject
import com.quavenor.analytics.Event
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.dialog.confirmsell.ConfirmSellDialog
import com.quavenor.tpsl.api.TpslChangeSource

/** The details screen's analytics: the sell confirmation, the chart and TP/SL changes. */
class PortfolioDetailsAnalytics {

    /** Reports the TP/SL levels saved from the details. */
    val tpslAnalytics: TpslChanges? = TpslChanges()

    /**
     * Reported under "portfolio_details-close", with the same parameters as the chart report.
     */
    fun showConfirmSell(positionId: Long, isLightForex: Boolean, type: ConfirmSellDialog.Type) =
        send("portfolio_details-close", positionId, isLightForex, type)

    fun reportOpenChart(positionId: Long, isLightForex: Boolean, type: ConfirmSellDialog.Type) =
        send("portfolio_details-open-chart", positionId, isLightForex, type)

    /**
     * deal_type is the dialog type's enum name in lower case; for example,
     * ConfirmSellDialog.Type.ORDER is sent as "order".
     */
    private fun send(name: String, positionId: Long, isLightForex: Boolean, type: ConfirmSellDialog.Type) {
        val params = JsonObject().apply {
            addProperty("position_id", positionId)
            addProperty("light_forex", isLightForex)
            addProperty("deal_type", type.name.lowercase())
        }
        Event("button_pressed", name, 0.0, params).send()
    }

    class TpslChanges {
        /**
         * A level that is not set (null) is sent as JSON null by Gson's addProperty, and the key
         * is still present.
         */
        fun trackTpslChange(asset: Asset, takeProfit: Double?, stopLoss: Double?, source: TpslChangeSource, isMarginal: Boolean) {
            val params = JsonObject().apply {
                addProperty("asset_id", asset.assetId)
                addProperty("take_profit", takeProfit)
                addProperty("stop_loss", stopLoss)
                // The source is sent as its enum name in lower case; for example,
                // TpslChangeSource.PORTFOLIO becomes "portfolio".
                addProperty("source", source.name.lowercase())
                addProperty("is_marginal", isMarginal)
            }
            Event("button_pressed", "portfolio_details-tpsl-change", 0.0, params).send()
        }
    }
}
