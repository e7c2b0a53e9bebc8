package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

/** What a TP/SL block is set up for: the asset whose limits it edits. */
interface TpslMarginViewModelInitializer {
    val assetId: Int
}
