package com.quavenor.dto.entity.expiration

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration

/**
 * One expiration of an asset in the older expiration layer (times in ms): [time] -3 never expires,
 * 0 has no moment, -1 is none; buying stops [deadTime] before [time].
 */
data class Expiration(
    val time: Long,
    val deadTime: Long = 0L,
    val period: Long? = null
) {
    val validPeriodOrZero: Long get() = period ?: 0L

    fun toTradingExpiration(): TradingExpiration =
        TradingExpiration(time = time, period = validPeriodOrZero, deadTime = deadTime)

    companion object {
        fun of(expiration: TradingExpiration): Expiration =
            Expiration(expiration.time, expiration.deadTime, expiration.period)
    }
}
