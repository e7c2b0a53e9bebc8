package com.quavenor.keyboard.calculator.models

import h6.b_2

/**
 * Keys "real" and "training"; each defaults to a zero coefficient.
 */
data class BalanceDealAmountCoefficients(
    @field:b_2("real")
    val realCoefficient: BalanceDealAmountCoefficient = BalanceDealAmountCoefficient(),
    @field:b_2("training")
    val practiceCoefficient: BalanceDealAmountCoefficient = BalanceDealAmountCoefficient()
)
