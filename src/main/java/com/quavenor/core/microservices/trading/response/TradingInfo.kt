package com.quavenor.core.microservices.trading.response

/** The quote of one option instrument: [OptionQuote]. */
typealias TradingInfo = OptionQuote
