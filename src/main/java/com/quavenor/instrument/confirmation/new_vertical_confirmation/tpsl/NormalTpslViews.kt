/*
 * Adapts the normal tpsl block of a TpslBinding to TpslViews, so bindTpslState can fill its input
 * field, two value labels and currency symbol without knowing which block it writes to.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import android.widget.TextView
import bindings.TpslBinding
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText

class NormalTpslViews(
    binding: TpslBinding
) : TpslViews {

    val firstValue: TextView = binding.tpsl.tpslFirstValue

    val secondValue: TextView = binding.tpsl.tpslSecondValue

    val text: StrategyEditText = binding.tpsl.tpslText

    val currencySymbol: TextView = binding.tpsl.tpslCurrencySymbol

    override fun secondValueView(): TextView = secondValue

    override fun inputView(): StrategyEditText = text

    override fun firstValueView(): TextView = firstValue

    override fun currencySymbolView(): TextView = currencySymbol
}
