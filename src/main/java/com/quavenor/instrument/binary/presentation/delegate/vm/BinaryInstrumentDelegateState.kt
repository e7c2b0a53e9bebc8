package com.quavenor.instrument.binary.presentation.delegate.vm

/** The binary panel's state: whether its "buy new" part is shown, and what its widgets set. */
sealed interface BinaryInstrumentDelegateState {
    data object Visible : BinaryInstrumentDelegateState
    data object Hidden : BinaryInstrumentDelegateState

    /** The panel goes back to its first state. */
    data object Reset : BinaryInstrumentDelegateState

    /** The panel was selected or deselected. */
    data class Selected(val selected: Boolean) : BinaryInstrumentDelegateState

    /** The one-click checkbox of the confirmation was set to [value]. */
    data class OneClickChange(val value: Boolean) : BinaryInstrumentDelegateState
}
