package com.quavenor.core.microservices.internalbilling.response

import com.google.gson.annotations.SerializedName

/** Answer to is-marginal and the marginal-changed event: whether margin trading is on for the user. */
data class IsMarginalResponse(
    @SerializedName("is_marginal") val isMarginal: Boolean = false
)
