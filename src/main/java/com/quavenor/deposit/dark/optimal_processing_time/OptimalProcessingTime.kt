/*
 * One payment method's expected processing time, given as a count in minutes, hours or days.
 */
package com.quavenor.deposit.dark.optimal_processing_time

import com.google.gson.annotations.SerializedName

data class OptimalProcessingTime(
    @SerializedName("payment_method_id")
    val paymentMethodId: Long,
    @SerializedName("time_value")
    val timeValue: Int,
    @SerializedName("time_scale")
    val timeScale: OptimalProcessingTimeScale,
)
