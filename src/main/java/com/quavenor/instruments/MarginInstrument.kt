package com.quavenor.instruments

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import java.util.UUID

/**
 * A margin (forex, CFD, crypto) instrument: the marginal asset, its open/closed status, the margin
 * engine's instruments of the asset ([actives]) with the one traded now ([data]), and the leverage.
 */
data class MarginInstrument(
    override val id: UUID,
    override val asset: MarginAsset,
    val status: Instrument.Status,
    val actives: List<MarginInstrumentData>,
    val data: MarginInstrumentData,
    val isContextEnabled: Boolean,
    val tradeAsset: MarginAsset?,
    val drivers: List<MarginInstrumentData>,
    override val leverage: Int
) : Instrument {

    /** Trading is open while the asset is. */
    override val tradingAvailable: Boolean
        get() = status == Instrument.Status.OPENED

    /** Set once the margin engine's data of the instrument has arrived. */
    override val isInitialized: Boolean
        get() = data != MarginInstrumentData.EMPTY

    override val tradeAvailableExpirationTime: Long? = null

    override val expirations: List<TradingExpiration>? = null

    override val selectedExpiration: TradingExpiration? = null
}
