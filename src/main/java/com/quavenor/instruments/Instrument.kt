/*
 * The common view of a tradable instrument. Most members have defaults of null, an empty list, -1
 * or a stream that never emits, so an implementation overrides only what it supports.
 * nearestExpiration and findExpiration both take tradeAvailableExpirationTime as the reference
 * time and return null when it is null.
 */
package com.quavenor.instruments

import assets.AssetHolder
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.strikes.StrikeSelectionMode
import io.reactivex.Flowable
import java.util.UUID

interface Instrument : AssetHolder {

    val id: UUID

    val type: InstrumentType
        get() = asset.instrumentType

    val assetId: Int
        get() = asset.assetId

    val tradingAvailable: Boolean

    val isInitialized: Boolean

    val strikeSelectionMode: StrikeSelectionMode?
        get() = null

    val tradeAvailableExpirationTime: Long?

    val strikes: List<Strike>?
        get() = null

    val expirations: List<TradingExpiration>?

    val selectedExpiration: TradingExpiration?

    val nearestExpiration: TradingExpiration?
        get() {
            val now = tradeAvailableExpirationTime ?: return null
            // Returns the first match in list order, which is the earliest one only when the list
            // is sorted by time.
            return expirations?.find { exp -> exp.time >= now }
        }

    val selectedStrike: Strike?
        get() = null

    val defaultStrike: Strike?
        get() = null

    val firstAvailableExpiration: TradingExpiration?
        get() = expirations?.find { exp -> exp.time > 0 }

    /**
     * The default equals UNKNOWN_LEVERAGE.
     */
    val leverage: Int
        get() = -1

    val expirationTimes: List<Int>
        get() = emptyList()

    /**
     * The changes of this instrument. The managers publish theirs through
     * InstrumentRepository.getChangedEvents; an instrument without its own stream emits none.
     */
    val updates: Flowable<InstrumentChangedEvent>
        get() = Flowable.never()

    /**
     * The period must equal duration exactly. For example, duration 60000 matches only an
     * expiration whose period is 60000 and whose time is at least the reference time.
     */
    fun findExpiration(duration: Long): TradingExpiration? {
        val now = tradeAvailableExpirationTime ?: return null
        return expirations?.find { exp ->
            exp.time >= now && exp.period == duration
        }
    }

    enum class Status { OPENED, CLOSED }

    companion object {

        const val UNKNOWN_LEVERAGE = -1
    }
}
