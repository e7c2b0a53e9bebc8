package com.quavenor.instrument.binary.presentation.buynew.vm

import kotlinx.coroutines.flow.StateFlow

/** The "buy new" widget of the binary panel: the time left to the selected expiration, and moving on to the next one. */
interface BinaryInstrumentBuyNewViewModel {

    /** mm:ss left until the selected expiration closes. */
    val timeToClose: StateFlow<String>

    fun onBuyNewClick()
}
