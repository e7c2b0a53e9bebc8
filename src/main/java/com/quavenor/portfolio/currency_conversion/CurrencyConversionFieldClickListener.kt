package com.quavenor.portfolio.currency_conversion

import android.view.View
import unnamed.DetailsViewModel

/** A click on a row's info icon asks for that row's tooltip. */
class CurrencyConversionFieldClickListener(
    private val viewModel: DetailsViewModel,
    private val field: CurrencyConversionField
) : View.OnClickListener {
    override fun onClick(v: View) {
        viewModel.tooltips.onInfoClick(field)
    }
}
