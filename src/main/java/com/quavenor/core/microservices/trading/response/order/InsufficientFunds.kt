package com.quavenor.core.microservices.trading.response.order

import kotlinx.parcelize.Parcelize

/** Order reject status "insufficient_funds". */
@Parcelize
object InsufficientFunds : OrderRejectStatus("insufficient_funds")
