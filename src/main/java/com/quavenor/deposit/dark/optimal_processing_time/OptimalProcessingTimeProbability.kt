package com.quavenor.deposit.dark.optimal_processing_time

import x2.b

/**
 * Parsed through OptimalProcessingTimeProbabilityTypeToken, whose type allows a null result.
 */
data class OptimalProcessingTimeProbability(
    @b("percent")
    val percent: Int,
    @b("processing_time_list")
    val list: List<OptimalProcessingTime>,
)
