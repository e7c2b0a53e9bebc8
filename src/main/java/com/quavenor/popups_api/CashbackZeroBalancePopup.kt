package com.quavenor.popups_api

import kotlinx.parcelize.Parcelize

/** Cashback with a zero balance; the id ignores [balance], so one stands at a time. */
@Parcelize
data class CashbackZeroBalancePopup(val balance: Long?) : LocalPopup() {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH
    override val id: String get() = "$localId:CashbackZeroBalancePopup"
}
