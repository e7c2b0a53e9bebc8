/*
 * Pairs a nullable source name with a PopupManager and adds no behavior of its own.
 */
package com.quavenor.deposit.dark.cashout.presentation.viewmodel

import com.quavenor.popups_api.PopupManager

class CashoutPopupHandler(
    val sourceName: String?,
    val popupManager: PopupManager
) {

    companion object
}
