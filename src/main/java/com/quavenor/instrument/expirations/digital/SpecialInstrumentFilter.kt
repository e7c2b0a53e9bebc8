/*
 * Keeps only Instrument values; Model applies it before caching its first instrument.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.Instrument

object SpecialInstrumentFilter : Function1<Any, Boolean> {
    override fun invoke(it: Any): Boolean {
        return it is Instrument
    }
}
