package com.quavenor.instrument.expirations.binary

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.SimpleAssetIdentifier
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.InstrumentRepository
import expiration.SelectExpirationUseCase
import io.reactivex.Completable

/**
 * Selects an expiration for the selected tab's instrument: its manager sets it on the instrument's
 * asset of [type] (a binary option switches between its binary and turbo assets that way).
 */
class TabExpirationSelection(private val instruments: InstrumentRepository) : SelectExpirationUseCase {

    override fun select(expiration: TradingExpiration, type: InstrumentType): Completable =
        instruments.observeTabInstrument().flatMapCompletable { instrument ->
            instruments.getInstrumentManager(instrument.type)
                .setTradingExpiration(instrument.id, SimpleAssetIdentifier(type, instrument.assetId), expiration)
        }
}
