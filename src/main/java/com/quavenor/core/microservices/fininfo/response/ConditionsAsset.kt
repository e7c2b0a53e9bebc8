/*
 * Holds one asset's trading conditions from the conditions query: quantity limits, swap,
 * leverages, stop levels and calculation settings for one user group and instrument. Each field
 * name matches a field requested in that query.
 */
package com.quavenor.core.microservices.fininfo.response

import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

@ApiResponse
data class ConditionsAsset(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("minQuantity")
    val minQuantity: Double,
    @SerializedName("quantityStep")
    val quantityStep: Double,
    @SerializedName("swap")
    val swap: ConditionsSwap?,
    @SerializedName("leverages")
    val leverages: ConditionsLeverages,
    @SerializedName("stopLevels")
    val stopLevels: ConditionsStopLevels,
    @SerializedName("digits")
    val digits: Int,
    @SerializedName("execution")
    val execution: String,
    @SerializedName("contractSize")
    val contractSize: Int,
    @SerializedName("marginCurrency")
    val marginCurrency: String,
    @SerializedName("profitCalculationMode")
    val profitCalculationMode: String,
    @SerializedName("marginCalculationMode")
    val marginCalculationMode: String,
)
