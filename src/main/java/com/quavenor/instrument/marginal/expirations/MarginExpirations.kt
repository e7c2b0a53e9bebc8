package com.quavenor.instrument.marginal.expirations

import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The expiration of a margin instrument (its server times are in seconds), or null for one that
 * never expires.
 */
internal fun MarginInstrumentData.expiration(): TradingExpiration? {
    val time = expirationTime?.takeIf { it > 0 } ?: return null
    return TradingExpiration(
        time = TimeUnit.SECONDS.toMillis(time),
        period = TimeUnit.SECONDS.toMillis(expirationSize ?: 0L),
        deadTime = TimeUnit.SECONDS.toMillis(deadTime ?: 0L)
    )
}

/** The length of the instrument's expiration in seconds; 0 for one that never expires. */
internal val MarginInstrumentData.expirationPeriod: Long
    get() = expirationSize ?: 0L

/** The expiration type of a length in seconds; anything not listed counts as no expiration. */
internal fun ExpirationType.Companion.fromPeriod(periodSeconds: Long): ExpirationType = fromValue(periodSeconds)

/** An expiration with no moment and no length never comes. */
internal fun TradingExpiration.isInfinite(): Boolean = time <= 0L && period <= 0L

/** The expiration's length in seconds. */
internal fun TradingExpiration.expirationPeriod(): Long = TimeUnit.MILLISECONDS.toSeconds(period)

/** The expiration moment as a time of day. */
internal fun TradingExpiration.displayName(): String =
    if (isInfinite()) "" else SimpleDateFormat("HH:mm", Locale.US).format(Date(time))
