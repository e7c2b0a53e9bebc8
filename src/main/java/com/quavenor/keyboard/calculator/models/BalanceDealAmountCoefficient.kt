/*
 * Gson model for one coefficient read from the "coefficient" key, defaulting to 0.0.
 */
package com.quavenor.keyboard.calculator.models

import com.google.gson.annotations.SerializedName

data class BalanceDealAmountCoefficient(
    @field:SerializedName("coefficient")
    val coefficient: Double = 0.0,
)
