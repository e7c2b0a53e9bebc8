/*
 * Holds the swap rates for long and short positions.
 */
package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConditionsSwap(
    @SerializedName("long")
    val long: Double,
    @SerializedName("short")
    val short: Double,
)
