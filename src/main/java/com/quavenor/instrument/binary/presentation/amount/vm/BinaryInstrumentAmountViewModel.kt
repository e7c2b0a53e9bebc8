package com.quavenor.instrument.binary.presentation.amount.vm

/** The binary panel's amount widget. */
interface BinaryInstrumentAmountViewModel {
    /** Switches to the next balance with free funds that is not a nominal one. */
    fun selectNextFreeBalanceNotNominal()
}
