package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "rolling_over". */
@Parcelize
object RollingOverReason : CloseReason("rolling_over")
