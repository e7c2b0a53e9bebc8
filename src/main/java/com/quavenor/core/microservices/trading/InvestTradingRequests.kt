package com.quavenor.core.microservices.trading

/** The trading calls of invest deals; [Impl] sends them to the server (a mock portfolio may stand in). */
interface InvestTradingRequests {
    object Impl : InvestTradingRequests
}
