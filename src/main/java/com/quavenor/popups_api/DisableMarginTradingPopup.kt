package com.quavenor.popups_api

import kotlinx.parcelize.Parcelize

/**
 * Offers to disable margin trading: whether margin is enabled and whether the positions are
 * closed. Its id is fixed, so only one stands in the queue.
 */
@Parcelize
data class DisableMarginTradingPopup(
    val marginEnabled: Boolean,
    val positionsClosed: Boolean
) : LocalPopup() {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH
    override val id: String get() = "DisableMarginTrading"
}
