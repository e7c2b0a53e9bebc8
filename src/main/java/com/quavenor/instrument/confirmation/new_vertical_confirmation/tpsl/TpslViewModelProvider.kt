package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.quavenor.tpsl.MarginTpslViewModel

/**
 * The TP/SL view model of one side of a screen: take profit and stop loss each get their own, kept under
 * their side's key in the screen's store.
 */
class TpslViewModelProvider(private val isTakeProfit: Boolean) {
    fun get(owner: ViewModelStoreOwner): MarginTpslViewModel =
        ViewModelProvider(owner).get(if (isTakeProfit) "TAKE_PROFIT" else "STOP_LOSS", MarginTpslViewModel::class.java)
}
