/*
 * Passes instrument change events for which hasChanged reports true for the flag value 16.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.InstrumentChangedEvent

internal object StrikeSelectionChangeFilter : Function1<InstrumentChangedEvent, Boolean> {
    override fun invoke(it: InstrumentChangedEvent): Boolean {
        return it.hasChanged(16)
    }
}
