/*
 * Maps the signal to changeHolder: true writes Visible; false writes Hidden only while stateHolder
 * is Visible, otherwise nothing changes.
 */
package com.quavenor.instrument.binary.presentation.delegate.vm

internal suspend fun BinaryInstrumentDelegateViewModelImpl.onShouldChangeStateCollected(shouldChange: Boolean) {
    when {
        stateHolder.flow.value is BinaryInstrumentDelegateState.Visible && !shouldChange -> {
            changeHolder.flow.value = BinaryInstrumentDelegateState.Hidden
        }
        shouldChange -> {
            changeHolder.flow.value = BinaryInstrumentDelegateState.Visible
        }
    }
}
