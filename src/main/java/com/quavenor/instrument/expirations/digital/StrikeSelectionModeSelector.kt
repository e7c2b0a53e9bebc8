/*
 * Extracts an instrument's strike selection mode and returns it typed as Any? rather than its
 * declared type.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.Instrument

internal object StrikeSelectionModeSelector : Function1<Instrument, Any?> {
    override fun invoke(instrument: Instrument): Any? {
        return instrument.strikeSelectionMode
    }
}
