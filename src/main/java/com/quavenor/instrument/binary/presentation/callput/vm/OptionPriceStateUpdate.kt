/*
 * Copies an option price into the view model's payout and error states, pairing each price with
 * the currency of that price.
 */
package com.quavenor.instrument.binary.presentation.callput.vm

import pricing.OptionPrices
import calculator.CalculatorUseCase

internal fun BinaryInstrumentCallPutWidgetViewModelImpl.applyOptionPrice(price: OptionPrices?) {
    if (price != null) {
        val currency = price.currency
        payoutState.value = CalculatorUseCase(price.firstPrice, currency)
        errorState.value = CalculatorUseCase(price.secondPrice, currency)
    } else {
        // A null price clears both states together, so neither keeps a stale value.
        payoutState.value = null
        errorState.value = null
    }
}
