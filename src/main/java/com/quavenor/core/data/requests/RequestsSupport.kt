package com.quavenor.core.data.requests

import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration

/** The length of the expiration in ms. */
internal fun TradingExpiration.sizeMillis(): Long = period

/** The server's time now, in ms. */
internal fun TimeManager.currentTimeMillis(): Long = currentTime()
