/*
 * Adapts the trailing block of a TpslBinding to TpslViews, giving bindTpslState the same four
 * views as the normal block, and also exposes the plus, minus, help and background views that
 * VerTpslViewDelegate dims, disables and wires to click handlers for trailing stop.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import android.widget.ImageView
import android.widget.TextView
import bindings.TpslBinding
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText

class TrailingStopViews(
    binding: TpslBinding
) : TpslViews {
    val firstValue: TextView = binding.trailing.tpslFirstValue

    val secondValue: TextView = binding.trailing.tpslSecondValue

    val text: StrategyEditText = binding.trailing.tpslText

    val currencySymbol: TextView = binding.trailing.tpslCurrencySymbol

    val plusButton: ImageView = binding.trailing.plus

    val minusButton: ImageView = binding.trailing.minus

    val helpIcon: ImageView = binding.trailing.tpslHelp

    /**
     * Only dimmed, never disabled, when trailing stop is turned off.
     */
    val textBackground: ImageView = binding.trailing.tpslTextBackground

    override fun secondValueView(): TextView = secondValue

    override fun inputView(): StrategyEditText = text

    override fun firstValueView(): TextView = firstValue

    override fun currencySymbolView(): TextView = currencySymbol
}
