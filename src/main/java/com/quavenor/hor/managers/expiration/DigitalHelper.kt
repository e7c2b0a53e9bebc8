package com.quavenor.hor.managers.expiration

import calculator.FromPipsCalculatorUseCase
import com.quavenor.core.microservices.trading.response.instrument.GroupStrikeKey
import java.util.concurrent.ConcurrentHashMap

/** The strike groups of one strike-based instrument type (digital or FX), by underlying and expiration. */
class DigitalHelper {
    val strikeGroups: MutableMap<GroupStrikeKey, FromPipsCalculatorUseCase> = ConcurrentHashMap()
}
