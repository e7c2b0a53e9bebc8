package com.quavenor.alerts.ui.list

import com.quavenor.core.ITradeRoomRouter
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.core.microservices.useralerts.response.AssetAlertType
import com.quavenor.hor.managers.tab.TabHelper
import trading.AlertProvider

/**
 * The alerts list over the trade room: an alert tapped is shown on its asset, "Add" sets up a new
 * price alert on the shown asset; either way the trade room's alert panel takes over
 * ([AlertProvider.Current]) and the list closes.
 */
internal class TradeRoomAlertsInteractor(private val fragment: AlertsListFragment) : AlertsListInteractor {

    override fun onAddAlertClick() {
        val tab = TabHelper.instance().getCurrentTab() ?: return
        AlertProvider.Current.set(AssetAlert(assetId = tab.assetId, instrumentTypes = listOf(tab.instrumentType), type = AssetAlertType.PRICE))
        close()
    }

    override fun onAlertClick(asset: Asset, alert: AssetAlert) {
        ITradeRoomRouter.openAsset(asset).onErrorComplete().subscribe()
        AlertProvider.Current.set(alert)
        close()
    }

    private fun close() {
        fragment.parentFragmentManager.popBackStack()
    }
}
