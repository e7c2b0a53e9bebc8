package com.quavenor.core.microservices.trading

import h6.b_2

/**
 * The distance stays the string received and is not parsed into a number.
 */
data class TrailingStopDistance(
    @b_2("distance") val distance: String
)
