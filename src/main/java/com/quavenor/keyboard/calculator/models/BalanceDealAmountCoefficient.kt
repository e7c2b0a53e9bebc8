package com.quavenor.keyboard.calculator.models

import h6.b_2

/**
 * Serialized under "coefficient"; reads 0.0 when absent.
 */
data class BalanceDealAmountCoefficient(
    @field:b_2("coefficient")
    val coefficient: Double = 0.0,
)
