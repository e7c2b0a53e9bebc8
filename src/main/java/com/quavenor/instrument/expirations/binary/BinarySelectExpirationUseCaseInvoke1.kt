/*
 * Asks the expiration repository to select an expiration for an instrument, under the requested
 * instrument type rather than the instrument's own.
 */
package com.quavenor.instrument.expirations.binary

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.SimpleAssetIdentifier
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument

internal class BinarySelectExpirationUseCase1(
    private val useCase: BinarySelectExpirationUseCase,
    private val newType: InstrumentType,
    private val expiration: TradingExpiration
) : (Instrument) -> Any {

    override fun invoke(instrument: Instrument): Any {
        // The identifier pairs newType with the current asset id; for example a turbo instrument
        // with newType BINARY_INSTRUMENT is keyed as binary.
        return useCase.expirationRepository.selectExpiration(instrument.id, SimpleAssetIdentifier(newType, instrument.asset.assetId), expiration)
    }
}
