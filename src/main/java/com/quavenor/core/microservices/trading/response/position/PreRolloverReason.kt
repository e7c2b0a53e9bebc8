package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "pre_rollover". */
@Parcelize
object PreRolloverReason : CloseReason("pre_rollover")
