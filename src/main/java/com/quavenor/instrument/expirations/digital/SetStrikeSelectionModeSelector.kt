/*
 * Builds the Completable that sets a fixed strike selection mode on an instrument, identified by
 * its id and asset, through the instrument manager.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.Instrument
import io.reactivex.Completable
import com.quavenor.instruments.strikes.StrikeSelectionMode

internal class SetStrikeSelectionModeSelector(private val model: Model, private val mode: StrikeSelectionMode) : Function1<Instrument, Completable> {
    override fun invoke(it: Instrument) =
        model.instrumentManager.setStrikeSelectionMode(it.id, it.asset, mode)
}
