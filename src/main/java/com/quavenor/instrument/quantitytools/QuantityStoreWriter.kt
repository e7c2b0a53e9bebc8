/*
 * Stores each quantity in the user's prefs, keyed by the server value of its instrument type.
 */
package com.quavenor.instrument.quantitytools

import com.quavenor.core.data.model.InstrumentType

class QuantityStoreWriter(
    private val receiver: QuantityManager.UserPrefs
) : (Pair<Double, InstrumentType>) -> Unit {

    override fun invoke(p1: Pair<Double, InstrumentType>) {
        this.receiver.prefs.put(p1.second.serverValue, p1.first)
    }
}
