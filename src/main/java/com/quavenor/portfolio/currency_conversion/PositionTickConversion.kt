package com.quavenor.portfolio.currency_conversion

import com.quavenor.core.microservices.portfolio.response.PortfolioPosition

/**
 * The position's currency-conversion amount from its state: its margin (open price × quantity /
 * leverage) valued at the latest quote-to-account rate less its value at the open rate; null
 * while either rate is unknown.
 */
internal val PortfolioPosition.exchangeRate: Double?
    get() = tradingPosition()?.let { tp ->
        val open = tp.openQuoteCurToAccountCurRateAsk
        val latest = tp.closeQuoteCurToAccountCurRateBid
        if (open <= 0.0 || latest <= 0.0 || tp.leverage == 0) null
        else tp.buyAvgPrice * tp.count / tp.leverage * (latest - open)
    }
