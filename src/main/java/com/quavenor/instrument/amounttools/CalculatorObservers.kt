package com.quavenor.instrument.amounttools

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import presets.AmountPreset
import unnamed.AdapterItem
import unnamed.AmountCalculatorBinding
import unnamed.DelegatesAdapter

/** Shows the investment in the amount field, unless the user is typing there. */
internal class AmountFieldObserver(private val binding: AmountCalculatorBinding) : Observer<CalculatorViewModel.InvestData> {
    override fun onChanged(value: CalculatorViewModel.InvestData) {
        val field = binding.amount.amountField
        if (field.isFocused && field.text.toString().toDoubleOrNull() == value.investment.toDoubleOrNull()) return
        field.setText(value.investment)
        field.setSelection(field.length())
    }
}

/** Apply, multiply and divide make sense only for a positive amount. */
internal class AmountValueObserver(private val binding: AmountCalculatorBinding) : Observer<Double> {
    override fun onChanged(value: Double) {
        val positive = value > 0.0
        binding.btnApply.isEnabled = positive
        binding.multiplication.isEnabled = positive
        binding.division.isEnabled = positive
    }
}

/** Shows the coefficient, unless the field already reads it. */
internal class CoefficientObserver(private val binding: AmountCalculatorBinding) : Observer<String> {
    override fun onChanged(value: String) {
        val field = binding.coefficient
        if (field.text.toString() == value) return
        field.setText(value)
        field.setSelection(field.length())
    }
}

/** Hands the presets to the list. */
internal class PresetListObserver(private val adapter: DelegatesAdapter<AdapterItem>) : Observer<List<AmountPreset>> {
    override fun onChanged(value: List<AmountPreset>) = adapter.setItems(value)
}

/** A typed coefficient becomes the model's coefficient; text that is not a number is left alone. */
internal class CoefficientTextWatcher(private val model: CalculatorViewModel) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.toDoubleOrNull()?.let(model::updateCoefficient)
    }
}
