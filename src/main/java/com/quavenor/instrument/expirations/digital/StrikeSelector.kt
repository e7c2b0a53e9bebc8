/*
 * Builds the Completable that selects a given strike for an instrument through the instrument
 * manager, always with mode MANUALLY, which ExpirationSelector passes on as CLOSEST.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.instruments.Instrument
import io.reactivex.Completable
import com.quavenor.instruments.strikes.StrikeSelectionMode
import com.quavenor.core.microservices.trading.response.instrument.Strike

internal class StrikeSelector(private val model: Model, private val strike: Strike) : Function1<Instrument, Completable> {
    override fun invoke(it: Instrument) =
        model.instrumentManager.selectStrike(it.id, it.asset, strike, StrikeSelectionMode.MANUALLY)
}
