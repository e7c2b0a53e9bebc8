package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "cancelled_by_system". */
@Parcelize
object CancelledBySystemReason : CloseReason("cancelled_by_system")
