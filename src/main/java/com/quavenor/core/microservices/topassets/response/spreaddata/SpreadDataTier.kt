/*
 * Spread tiers parsed from the JSON strings "low", "medium" and "high", each with a
 * sortingPriority rising from 0 to 3.
 */
package com.quavenor.core.microservices.topassets.response.spreaddata

import com.quavenor.core.util.DefaultEnumValue

import com.google.gson.annotations.SerializedName

enum class SpreadDataTier(
    val sortingPriority: Int,
) {
    @DefaultEnumValue
    UNKNOWN(0),

    @SerializedName("low")
    LOW(1),

    @SerializedName("medium")
    MEDIUM(2),

    @SerializedName("high")
    HIGH(3),
}
