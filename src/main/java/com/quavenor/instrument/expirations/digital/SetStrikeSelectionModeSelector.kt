package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.Instrument
import com.quavenor.instruments.strikes.StrikeSelectionMode

/**
 * Changes only the selection mode; no strike or expiration is chosen here.
 */
internal class SetStrikeSelectionModeSelector(private val model: Model, private val mode: StrikeSelectionMode) : Function1<Instrument, Any> {
    override fun invoke(it: Instrument) =
        model.instrumentManager.setStrikeSelectionMode(it.uuid, it.asset, mode)
}
