package com.quavenor.popups_api

import kotlinx.parcelize.Parcelize

/** The tooltip over the cashback indicator; shown once (see [IPopup.isSingleShot]). */
@Parcelize
class CashbackIndicatorTooltipPopup : LocalPopup() {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH
    override val id: String get() = "$localId:CashbackIndicatorTooltipPopup"
}
