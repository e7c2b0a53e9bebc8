package com.quavenor.instrument.expirations.binary

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.binary.BinaryOption
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.UUID

/**
 * What selecting a binary option's expiration goes through: the instrument managers that keep the
 * selected expiration, the trade-room tabs that show an asset, and the selected tab's instrument.
 */
class BinarySelectExpirationUseCase(instruments: InstrumentRepository) {

    val expirationRepository = ExpirationRepository(instruments)
    val assetSelector = AssetSelector()
    val tradingRepository = TradingRepository(instruments)

    /** Sets the selected expiration of an instrument through its type's manager. */
    class ExpirationRepository(private val instruments: InstrumentRepository) {
        fun selectExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: TradingExpiration): Completable =
            instruments.getInstrumentManager(asset.instrumentType).setTradingExpiration(instrumentId, asset, expiration)
    }

    /** Shows an asset in the trade room's tabs (its tab is selected, or a new one opened). */
    class AssetSelector {
        fun selectAsset(asset: Asset): Completable = Completable.fromAction { TabHelper.instance().selectAsset(asset) }
    }

    /** The selected tab's binary option; empty when the tab shows another kind of instrument. */
    class TradingRepository(private val instruments: InstrumentRepository) {
        fun selectedInstrument(): Maybe<BinaryOption> =
            instruments.observeTabInstrument().ofType(BinaryOption::class.java)
    }
}
