package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import h6.b_2

/**
 * tp and sl bind to takeProfit and stopLoss by name, so their declaration order does not matter.
 */
@Keep
data class ConditionsStopLevels(
    @b_2("takeProfit")
    val tp: Double,
    @b_2("stopLoss")
    val sl: Double,
)
