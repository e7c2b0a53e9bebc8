package com.quavenor.core.microservices.topassets.response.spreaddata

import com.quavenor.core.util.DefaultEnumValue

import h6.b_2

/**
 * sortingPriority ranks tiers from UNKNOWN at 0 up to HIGH at 3.
 */
enum class SpreadDataTier(
    val sortingPriority: Int,
) {
    @DefaultEnumValue
    UNKNOWN(0),

    @b_2("low")
    LOW(1),

    @b_2("medium")
    MEDIUM(2),

    @b_2("high")
    HIGH(3),
}
