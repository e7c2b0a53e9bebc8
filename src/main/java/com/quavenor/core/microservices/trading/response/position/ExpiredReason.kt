package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "expired". */
@Parcelize
object ExpiredReason : CloseReason("expired")
