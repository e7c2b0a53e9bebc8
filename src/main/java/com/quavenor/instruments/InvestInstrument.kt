package com.quavenor.instruments

import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import java.util.UUID

/** An invest instrument (a stock bought outright): no expirations, tradable while the asset is. */
data class InvestInstrument(
    override val id: UUID,
    override val asset: InvestAsset
) : Instrument {

    override val tradingAvailable: Boolean get() = !asset.isSuspended

    override val isInitialized: Boolean get() = true

    override val tradeAvailableExpirationTime: Long? get() = null

    override val expirations: List<TradingExpiration>? get() = null

    override val selectedExpiration: TradingExpiration? get() = null

    companion object {
        /** A new instrument (new id) of [asset]. */
        @JvmStatic
        fun create(asset: InvestAsset): InvestInstrument = InvestInstrument(UUID.randomUUID(), asset)
    }
}
