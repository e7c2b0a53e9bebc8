package com.quavenor.instrument.marginal.cross.confirmation.tpsl

import com.quavenor.tpsl.hor.TpslLimitData

/** The cross-margin confirmation's TP/SL row: take profit, stop loss and the tap that edits them. */
interface CrossMarginTpslModel {
    /** The take profit, null when it is off. */
    val primaryState: TpslState?

    /** The stop loss, null when it is off. */
    val secondaryState: TpslState?

    val onTpSlClicked: () -> Unit

    /** A limit shown in the balance's [currency]. */
    data class TpslState(val limit: TpslLimitData, val currency: String)
}
