package com.quavenor.instruments

/** An instrument traded as a trailing option; [selector] tells whether the trader chose it. */
interface TrailingInstrument : Instrument {
    val selector: Selector

    interface Selector {
        fun isSelected(): Boolean
    }
}
