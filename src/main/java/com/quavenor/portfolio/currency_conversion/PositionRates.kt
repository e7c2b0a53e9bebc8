package com.quavenor.portfolio.currency_conversion

import com.quavenor.portfolio.closeExchangeRate
import com.quavenor.portfolio.openExchangeRate
import com.quavenor.portfolio.position.Position
import java.math.BigDecimal

/** The exchange rates of one traded asset of a position. */
internal class ExchangeSide(val exchange: BigDecimal?, val openExchange: OpenExchange?)

internal class OpenExchange(val exchangeRate: BigDecimal?)

/** The assets of a multi-asset position; the positions shown here trade a single asset. */
internal val Position.callAssets: List<ExchangeSide>
    get() = emptyList()

/** The traded asset's rates: close rate and open rate into the account currency. */
internal val Position.active: ExchangeSide?
    get() = ExchangeSide(closeExchangeRate, OpenExchange(openExchangeRate))
