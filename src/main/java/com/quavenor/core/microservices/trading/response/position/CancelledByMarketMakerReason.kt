package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "cancelled_by_market_maker". */
@Parcelize
object CancelledByMarketMakerReason : CloseReason("cancelled_by_market_maker")
