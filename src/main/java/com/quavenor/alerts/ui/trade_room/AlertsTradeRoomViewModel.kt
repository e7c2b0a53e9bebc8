/*
 * Bundles the alerts repository, asset manager and popup manager given at construction, passes 0
 * to BaseViewModel, and exposes a TAG built from the class through tagName.
 */
package com.quavenor.alerts.ui.trade_room

import viewmodel.BaseViewModel
import com.quavenor.popups_api.PopupManager
import assets.AssetManager
import ne.tagName
import r7.AlertsRepository

class AlertsTradeRoomViewModel(
    val alertsRepository: AlertsRepository,
    val assetManager: AssetManager,
    val popupManager: PopupManager
) : BaseViewModel(0) {

    companion object {
        val TAG: String = AlertsTradeRoomViewModel::class.tagName()
    }
}
