package com.quavenor.instrument.amounttools

import com.quavenor.core.ui.widget.AmountField
import unnamed.AmountCalculatorBinding

/** A typed amount becomes the model's amount; text that is not a number is left alone. */
internal class AmountFieldListener(
    @Suppress("unused") private val binding: AmountCalculatorBinding,
    private val model: CalculatorViewModel
) : AmountField.Listener {

    override fun onValueChanged(value: String) {
        value.replace(',', '.').toDoubleOrNull()?.let(model::updateAmount)
    }
}
