package com.quavenor.instruments

import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import java.util.UUID

/**
 * A forex, CFD or crypto instrument of one asset: open or closed ([status]), the avoid-reply
 * setting, the chosen expiration type and trading expiration, leverage, quote precision and
 * commission. These instruments have no expiration list of their own.
 */
data class CfdInstrument(
    override val id: UUID,
    override val asset: InstrumentAsset,
    val status: Instrument.Status,
    val avoidReply: Int = 0,
    val expirationType: ExpirationType = ExpirationType.INF,
    val tradingExpiration: TradingExpiration? = null,
    val leverageInfo: Int = Instrument.UNKNOWN_LEVERAGE,
    val precision: Int = asset.precision,
    val commission: Double = 0.0
) : Instrument {

    override val tradingAvailable: Boolean get() = status == Instrument.Status.OPENED

    override val isInitialized: Boolean get() = true

    override val tradeAvailableExpirationTime: Long? get() = tradingExpiration?.time

    override val expirations: List<TradingExpiration>? get() = tradingExpiration?.let { listOf(it) }

    override val selectedExpiration: TradingExpiration? get() = tradingExpiration

    override val leverage: Int get() = leverageInfo

    companion object {
        /** A new instrument (new id) of [asset] with [status]. */
        @JvmStatic
        fun create(asset: InstrumentAsset, status: Instrument.Status): CfdInstrument =
            CfdInstrument(UUID.randomUUID(), asset, status)
    }
}
