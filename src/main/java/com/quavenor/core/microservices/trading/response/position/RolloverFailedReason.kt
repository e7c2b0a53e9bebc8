package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "rollover_failed". */
@Parcelize
object RolloverFailedReason : CloseReason("rollover_failed")
