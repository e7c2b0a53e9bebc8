package com.quavenor.deposit.dark.optimal_processing_time

import x2.b

/**
 * timeValue counts units of timeScale: 3 with HOURS means three hours.
 */
data class OptimalProcessingTime(
    @b("payment_method_id")
    val paymentMethodId: Long,
    @b("time_value")
    val timeValue: Int,
    @b("time_scale")
    val timeScale: OptimalProcessingTimeScale,
)
