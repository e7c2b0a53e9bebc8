package com.quavenor.instruments

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.strikes.StrikeSelectionMode
import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.dir.TrailingSelectionState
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

    /** Moves the trailing selection of the option [id] of [type] to [state]. */
    fun changeSelectionState(id: UUID, type: InstrumentType, state: TrailingSelectionState): Completable {
        val manager = instruments.getInstrumentManager(type)
        return manager.getInstrument(id, type)
            .flatMap { AssetManager.Default.getAsset(it.assetId, type) }
            .flatMapCompletable { manager.updateTrailingSelection(id, it, state) }
    }

    fun setStrikeSelectionMode(id: UUID, asset: Asset, mode: StrikeSelectionMode): Completable =
        instruments.getInstrumentManager(asset.instrumentType).setStrikeMode(id, asset, mode)
}
