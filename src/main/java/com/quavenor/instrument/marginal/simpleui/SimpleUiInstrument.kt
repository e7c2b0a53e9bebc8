package com.quavenor.instrument.marginal.simpleui

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument

/** The instrument's leverage. */
internal fun Instrument.leverage(): Int = leverage

/** The expiration a deal on the instrument would take. */
internal fun Instrument.expiration(): TradingExpiration? = selectedExpiration
