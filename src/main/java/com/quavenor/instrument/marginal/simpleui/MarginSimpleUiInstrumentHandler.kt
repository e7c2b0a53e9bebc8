/*
 * Copies an instrument's leverage and formatted expiration into the view model's text fields on
 * each call.
 */
package com.quavenor.instrument.marginal.simpleui

import com.quavenor.instruments.Instrument
import viewmodel.MarginSimpleUiViewModel

class MarginSimpleUiInstrumentHandler(
    private val receiver: MarginSimpleUiViewModel
) : (Instrument) -> Unit {

    override fun invoke(p1: Instrument) {
        // Leverage is shown as its plain string form, unformatted.
        receiver.leverageText.value = p1.leverage().toString()
        val expiration = p1.expiration()
        receiver.expirationText.value = receiver.expirationFormatter.format(expiration)
    }
}
