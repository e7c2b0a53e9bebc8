package com.quavenor.tradinghistory.details

import com.quavenor.portfolio.position.adapter.PositionGetters

/** A history position with what its details dialog is made from: its context, profit and whether it expired. */
class StrikeItem(val position: PositionGetters, val context: Context, val profit: Double, val expired: Boolean) {
    /** The data the dialog's options are made from. */
    class Context(val data: Any?)
}
