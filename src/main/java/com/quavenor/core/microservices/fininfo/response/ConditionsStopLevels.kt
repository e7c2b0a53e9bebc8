/*
 * Holds take-profit and stop-loss levels, with takeProfit mapped to tp and stopLoss to sl.
 */
package com.quavenor.core.microservices.fininfo.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConditionsStopLevels(
    @SerializedName("takeProfit")
    val tp: Double,
    @SerializedName("stopLoss")
    val sl: Double,
)
