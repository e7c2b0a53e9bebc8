package com.quavenor.instruments

import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.strikes.StrikeSelectionMode
import java.util.UUID

/**
 * A digital or FX option as [StrikeOptionManager] keeps it: its underlying [active], the loaded
 * [expirations] (null until loaded) with the selected one at [expirationIndex], the strikes of
 * that expiration and the chosen one at [strikeIndex] (-1: none chosen by hand).
 */
data class StrikeInstrument(
    override val id: UUID,
    val active: InstrumentAsset,
    val status: Instrument.Status,
    override val expirations: List<TradingExpiration>? = null,
    val expirationIndex: Int = -1,
    override val strikes: List<Strike> = emptyList(),
    val strikeIndex: Int = -1,
    override val strikeSelectionMode: StrikeSelectionMode = StrikeSelectionMode.CLOSEST,
    /** The automatic mode a manual strike choice falls back to when the expiration changes. */
    val strikeSelectionSmartMode: StrikeSelectionMode = StrikeSelectionMode.CLOSEST,
    val nearestExpirationTime: Long? = null
) : DigitalOrFxOption {

    override val asset: InstrumentAsset
        get() = active

    override val tradingAvailable: Boolean
        get() = status == Instrument.Status.OPENED

    override val isInitialized: Boolean
        get() = expirations != null

    override val tradeAvailableExpirationTime: Long?
        get() = nearestExpirationTime

    override val selectedExpiration: TradingExpiration?
        get() = expirations?.getOrNull(expirationIndex)

    /** The strike chosen by hand; null while the strike follows the price. */
    val strike: Strike?
        get() = strikes.getOrNull(strikeIndex)

    /**
     * The strike closest to the price the strikes were listed at: the middle one of the
     * expiration's strikes (the server lists them around the price).
     */
    override val defaultStrike: Strike?
        get() = strikes.filterNot { it.isDisabled }.sortedBy { it.value }.let { it.getOrNull(it.size / 2) }

    override val selectedStrike: Strike?
        get() = strike ?: defaultStrike
}
