/*
 * Describes one strike row and derives its kind from the raw direction and strike strings.
 */
package com.quavenor.core.microservices.pricing.response

import com.quavenor.core.data.model.Direction

import com.google.gson.annotations.SerializedName

data class StrikeData(
    @SerializedName("strike") val strike: String,
    @SerializedName("symbol") val symbol: String,
    @SerializedName("direction") private val direction: String
) {
    /**
     * True only when direction equals the CALL server value exactly, with case counting.
     */
    val isCall: Boolean
        get() = direction == Direction.CALL.serverValue

    val isPut: Boolean
        get() = direction == Direction.PUT.serverValue

    val isSpt: Boolean
        get() = strike == "SPT"
}
