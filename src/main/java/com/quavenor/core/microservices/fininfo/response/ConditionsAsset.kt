package com.quavenor.core.microservices.fininfo.response

import com.quavenor.core.util.ApiResponse
import h6.b_2

/**
 * Serialized names mirror the fields selected in getConditionsFinInfoGraphq, so the query and
 * these names must change together. Only swap may be null.
 */
@ApiResponse
data class ConditionsAsset(
    @b_2("id")
    private val id: Int,
    @b_2("minQuantity")
    val minQuantity: Double,
    @b_2("quantityStep")
    val quantityStep: Double,
    @b_2("swap")
    val swap: ConditionsSwap?,
    @b_2("leverages")
    val leverages: ConditionsLeverages,
    @b_2("stopLevels")
    val stopLevels: ConditionsStopLevels,
    @b_2("digits")
    val digits: Int,
    @b_2("execution")
    val execution: String,
    @b_2("contractSize")
    val contractSize: Int,
    @b_2("marginCurrency")
    val marginCurrency: String,
    @b_2("profitCalculationMode")
    val profitCalculationMode: String,
    @b_2("marginCalculationMode")
    val marginCalculationMode: String,
)
