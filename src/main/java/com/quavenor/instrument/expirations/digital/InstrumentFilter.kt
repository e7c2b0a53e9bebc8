/*
 * Accepts only values that are Instrument instances and rejects every other type.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.Instrument

object InstrumentFilter : Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is Instrument
    }
}
