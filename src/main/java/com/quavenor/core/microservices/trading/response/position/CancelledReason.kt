package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "canceled". */
@Parcelize
object CancelledReason : CloseReason("canceled")
