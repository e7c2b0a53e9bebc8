package com.quavenor.portfolio.position.adapter

import com.quavenor.core.microservices.trading.response.position.TradingPosition

/**
 * The underlying's price the position is valued at: for an open position the price it would
 * close at now, for a closed one the price it closed at.
 */
internal val TradingPosition.currentPrice: Double
    get() = closeUnderlyingPrice
