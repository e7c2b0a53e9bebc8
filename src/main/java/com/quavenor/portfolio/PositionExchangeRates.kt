package com.quavenor.portfolio

import com.quavenor.portfolio.position.Position
import java.math.BigDecimal

/**
 * Rate that turned the asset's currency into the account currency when the position opened.
 */
val Position.openExchangeRate: BigDecimal?
    get() = tradingPosition?.let { BigDecimal.valueOf(it.currencyRate / it.currencyUnit) }

/**
 * The same rate when the position closed (null while it is open).
 */
val Position.closeExchangeRate: BigDecimal?
    get() = tradingPosition?.takeIf { isClosed }?.let { BigDecimal.valueOf(it.closeCurrencyRate / it.currencyUnit) }
