package com.quavenor.instruments

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.strikes.StrikeSelectionMode
import io.reactivex.Completable
import managers.StrikeInstrumentManager
import java.util.UUID

/**
 * The setters of a strike option (digital or FX) that its expiration and strike chooser calls:
 * each goes to the manager of the option's instrument type.
 */
class InstrumentRepository2(private val instruments: InstrumentRepository) {

    /** Selects [expiration]; a non-null [mode] becomes the option's strike selection mode. */
    fun selectExpiration(id: UUID, asset: Asset, expiration: TradingExpiration, mode: StrikeSelectionMode?): Completable =
        (instruments.getInstrumentManager(asset.instrumentType) as StrikeInstrumentManager).selectExpiration(id, asset as InstrumentAsset, expiration, mode)

    fun selectStrike(id: UUID, asset: Asset, strike: Strike, mode: StrikeSelectionMode?): Completable =
        instruments.getInstrumentManager(asset.instrumentType).setStrike(id, asset, strike, mode)

    fun setStrikeSelectionMode(id: UUID, asset: Asset, mode: StrikeSelectionMode): Completable =
        instruments.getInstrumentManager(asset.instrumentType).setStrikeMode(id, asset, mode)
}
