package com.quavenor.deposit.dark.cashout.presentation.viewmodel

import popup.PopupManager

/**
 * Only holds its two constructor values, and the source name may be null.
 */
class CashoutPopupHandler(
    val sourceName: String?,
    val popupManager: PopupManager
) {

    companion object
}
