/*
 * Builds an InstrumentStorage for margin instruments, with a factory that checks each asset and
 * turns it into a new MarginInstrument. The new instrument has empty actives, data and drivers,
 * and its status is taken from the server time at the moment it is created.
 */
package com.quavenor.instruments.margin

import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.instruments.MarginInstrument
import com.quavenor.instruments.storage.InstrumentStorage
import java.util.UUID

class MarginInstrumentStorage(private val timeManager: TimeManager) {

    /**
     * Each call returns a new, separate storage, with createInstrument passed in as its init
     * function.
     */
    fun createStorage(): InstrumentStorage<MarginInstrument> {
        return InstrumentStorage.create(::createInstrument)
    }

    private fun createInstrument(instrumentId: UUID, asset: Asset): MarginInstrument {
        // The checks run in order, so a non-marginal type fails first; both throw
        // IllegalArgumentException, and the second lets asset be used as a MarginAsset below.
        require(asset.instrumentType.isMarginal) { "Asset must be marginal, $asset" }
        require(asset is MarginAsset) { "Asset must be MarginAsset, $asset" }

        return MarginInstrument(
            id = instrumentId,
            asset = asset,
            status = InstrumentStorage.getStatus(asset, timeManager.getServerTime()),
            actives = emptyList(),
            data = MarginInstrumentData.EMPTY,
            isContextEnabled = false,
            tradeAsset = null,
            drivers = emptyList(),
            1
        )
    }
}
