/*
 * Casts a generic instrument to the binary option type, so a chain can continue with binary-only
 * fields such as the binary and turbo assets.
 */
package com.quavenor.instrument.expirations.binary

import com.quavenor.instruments.Instrument
import com.quavenor.instruments.binary.BinaryOption as BinaryInstrument

internal class BinarySelectExpirationUseCaseChangeCurrentTab1 : (Instrument) -> BinaryInstrument {

    override fun invoke(instrument: Instrument): BinaryInstrument {
        // Unchecked cast: any instrument that is not a BinaryOption throws ClassCastException.
        return instrument as BinaryInstrument
    }

    companion object {
        /**
         * JvmField lets Java callers reuse this single stateless instance as a plain static field.
         */
        @JvmField
        val INSTANCE = BinarySelectExpirationUseCaseChangeCurrentTab1()
    }
}
