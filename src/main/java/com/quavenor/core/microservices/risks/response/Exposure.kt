package com.quavenor.core.microservices.risks.response

import com.google.gson.annotations.SerializedName

/**
 * Answer to get-active-exposure: how much more can be invested in an asset now, in the balance
 * currency.
 */
data class Exposure(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("currency") val currency: String = "",
    @SerializedName("exposure") val exposure: Double = 0.0,
    @SerializedName("max_exposure") val maxExposure: Double = 0.0
)
