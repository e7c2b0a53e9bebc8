package buyhelper

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import java.util.concurrent.TimeUnit

/**
 * The expiration moment (seconds) of a deal opened at [nowMs]: the expiration's own time, or, for
 * an expiration given only by its length (blitz), [nowMs] plus that length.
 */
internal fun TradingExpiration.expiredSecAt(nowMs: Long): Long =
    TimeUnit.MILLISECONDS.toSeconds(if (time > 0) time else nowMs + period)

internal fun TradingExpiration.sizeSec(): Long = TimeUnit.MILLISECONDS.toSeconds(period)
