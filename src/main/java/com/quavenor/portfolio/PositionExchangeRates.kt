package com.quavenor.portfolio

import com.quavenor.portfolio.position.Position
import java.math.BigDecimal

/**
 * Rate (ask) that turned the quote currency into the account currency when the position opened;
 * null when the server gave none.
 */
val Position.openExchangeRate: BigDecimal?
    get() = tradingPosition?.openQuoteCurToAccountCurRateAsk?.takeIf { it > 0.0 }?.let { BigDecimal.valueOf(it) }

/**
 * The same rate (bid) when the position closed; null while it is open.
 */
val Position.closeExchangeRate: BigDecimal?
    get() = tradingPosition?.closeQuoteCurToAccountCurRateBid?.takeIf { it > 0.0 }?.let { BigDecimal.valueOf(it) }
