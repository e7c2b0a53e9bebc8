/*
 * Builds the Completable that asks the instrument manager to select a given expiration for an
 * instrument, together with a strike selection mode derived from the current one.
 */
package com.quavenor.instrument.expirations.digital

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument
import io.reactivex.Completable
import com.quavenor.instruments.strikes.StrikeSelectionMode

internal class ExpirationSelector(private val model: Model, private val expiration: TradingExpiration) : Function1<Instrument, Completable> {
    override fun invoke(instrument: Instrument) =
        model.instrumentManager.selectExpiration(
            instrument.id,
            instrument.asset,
            expiration,
            when (instrument.strikeSelectionMode) {
                // A MANUALLY mode is passed on as CLOSEST, and every other mode passes null.
                StrikeSelectionMode.MANUALLY -> StrikeSelectionMode.CLOSEST
                else -> null
            }
        )
}
