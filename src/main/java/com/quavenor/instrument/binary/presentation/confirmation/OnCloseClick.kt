/*
 * Forwards a close click to the confirmation view model's close function, nothing more.
 */
package com.quavenor.instrument.binary.presentation.confirmation

import com.quavenor.instrument.binary.presentation.confirmation.vm.BinaryInstrumentConfirmationViewModel

internal fun BinaryInstrumentConfirmationViewModel.onCloseClick() = close()
