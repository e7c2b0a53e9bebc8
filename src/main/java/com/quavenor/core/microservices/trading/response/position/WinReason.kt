package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

/** Close reason "win". */
@Parcelize
object WinReason : CloseReason("win")
