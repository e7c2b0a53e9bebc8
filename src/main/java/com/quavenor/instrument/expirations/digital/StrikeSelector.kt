package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.Instrument
import com.quavenor.instruments.strikes.StrikeSelectionMode
import strikes.Strike

/**
 * Choosing a specific strike always sets the mode to MANUALLY.
 */
internal class StrikeSelector(private val model: Model, private val strike: Strike) : Function1<Instrument, Any> {
    override fun invoke(it: Instrument) =
        model.instrumentManager.selectStrike(it.uuid, it.asset, strike, StrikeSelectionMode.MANUALLY)
}
