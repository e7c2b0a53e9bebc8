package com.quavenor.instrument.binary.presentation.delegate.vm

/** Whether the binary panel's "buy new" part is shown. */
sealed interface BinaryInstrumentDelegateState {
    data object Visible : BinaryInstrumentDelegateState
    data object Hidden : BinaryInstrumentDelegateState
}
