/*
 * Gson model that keeps a trailing stop distance as its raw JSON string.
 */
package com.quavenor.core.microservices.trading

import com.google.gson.annotations.SerializedName

data class TrailingStopDistance(
    @SerializedName("distance") val distance: String
)
