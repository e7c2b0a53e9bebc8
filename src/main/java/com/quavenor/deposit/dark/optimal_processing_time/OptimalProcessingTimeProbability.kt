/*
 * A percentage paired with a list of per-method processing times, read from JSON.
 */
package com.quavenor.deposit.dark.optimal_processing_time

import com.google.gson.annotations.SerializedName

data class OptimalProcessingTimeProbability(
    @SerializedName("percent")
    val percent: Int,
    @SerializedName("processing_time_list")
    val list: List<OptimalProcessingTime>,
)
