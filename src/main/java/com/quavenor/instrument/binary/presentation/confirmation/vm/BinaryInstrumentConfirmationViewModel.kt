package com.quavenor.instrument.binary.presentation.confirmation.vm

import kotlinx.coroutines.flow.StateFlow
import ss.ExpirableFormatter

/** The binary panel's deal confirmation: live quote, expiration range and the one-click checkbox. */
interface BinaryInstrumentConfirmationViewModel {
    val oneClickChecked: StateFlow<Boolean>
    val oneClickEnabled: StateFlow<Boolean>
    val quotesText: StateFlow<String>
    val expirationRange: StateFlow<ExpirableFormatter.Range?>

    fun onConfirmClick()

    fun toggleOneClick()

    fun navigate()

    /** The confirm button: [onConfirmClick]. */
    fun confirm() = onConfirmClick()

    /** The cancel button: leaves the confirmation without buying ([navigate]). */
    fun cancel() = navigate()

    /** The close button: leaves the confirmation without buying ([navigate]). */
    fun close() = navigate()
}
