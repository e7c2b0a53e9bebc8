/*
 * Wraps the view model as a plain () -> Unit callback whose invocation calls
 * selectNextFreeBalanceNotNominal.
 */
package com.quavenor.instrument.binary.presentation.amount

import com.quavenor.instrument.binary.presentation.amount.vm.BinaryInstrumentAmountViewModel

class AmountWidgetFunctionReference(private val receiver: BinaryInstrumentAmountViewModel) : () -> Unit {

    override fun invoke() {
        receiver.selectNextFreeBalanceNotNominal()
    }
}
