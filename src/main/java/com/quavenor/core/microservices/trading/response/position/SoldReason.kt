package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "sold". */
@Parcelize
object SoldReason : CloseReason("sold")
