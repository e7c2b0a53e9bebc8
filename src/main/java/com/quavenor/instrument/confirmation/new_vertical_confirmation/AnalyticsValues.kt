package com.quavenor.instrument.confirmation.new_vertical_confirmation

import com.quavenor.core.microservices.trading.response.position.TPSLKind

/** A TP/SL kind in analytics: its lower-case name, as the trading service's JSON carries it. */
fun TPSLKind.toAnalyticsString(): String = name.lowercase()

/** A switch state in analytics. */
fun Boolean.toStatusString(): String = if (this) "on" else "off"
