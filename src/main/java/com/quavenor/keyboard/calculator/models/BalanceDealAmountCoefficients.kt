/*
 * Gson model pairing coefficients under the "real" and "training" keys; each field defaults to a
 * zero coefficient.
 */
package com.quavenor.keyboard.calculator.models

import com.google.gson.annotations.SerializedName

data class BalanceDealAmountCoefficients(
    @field:SerializedName("real")
    val realCoefficient: BalanceDealAmountCoefficient = BalanceDealAmountCoefficient(),
    @field:SerializedName("training")
    val practiceCoefficient: BalanceDealAmountCoefficient = BalanceDealAmountCoefficient()
)
