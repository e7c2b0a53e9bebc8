package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "rolled_over". */
@Parcelize
object RolledOverReason : CloseReason("rolled_over")
