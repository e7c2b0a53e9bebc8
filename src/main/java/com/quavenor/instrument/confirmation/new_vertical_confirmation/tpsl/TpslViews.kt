package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import android.widget.TextView
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText

/**
 * The views a TP/SL panel shows its level in (the normal panel or the trailing-stop one), so that
 * `VerTpslViewDelegate.bindTpslState` fills either alike: the input, its currency symbol, and the two
 * other forms of the level next to it.
 */
interface TpslViews {
    fun secondValueView(): TextView

    fun inputView(): StrategyEditText

    fun firstValueView(): TextView

    fun currencySymbolView(): TextView
}
