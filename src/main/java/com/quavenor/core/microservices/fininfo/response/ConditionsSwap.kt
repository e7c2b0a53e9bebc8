package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import h6.b_2

/**
 * Holds the long and short values from the query's swap selection.
 */
@Keep
data class ConditionsSwap(
    @b_2("long")
    val long: Double,
    @b_2("short")
    val short: Double,
)
