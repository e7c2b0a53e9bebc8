/*
 * Passes instrument change events for which hasChanged reports true for the flag value 2.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.InstrumentChangedEvent

internal object QuotesChangeFilter : Function1<InstrumentChangedEvent, Boolean> {
    override fun invoke(it: InstrumentChangedEvent): Boolean {
        return it.hasChanged(2)
    }
}
