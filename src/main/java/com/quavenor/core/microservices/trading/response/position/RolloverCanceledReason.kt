package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "rollover_canceled". */
@Parcelize
object RolloverCanceledReason : CloseReason("rollover_canceled")
