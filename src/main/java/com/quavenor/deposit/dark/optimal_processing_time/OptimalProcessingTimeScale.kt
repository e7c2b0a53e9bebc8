package com.quavenor.deposit.dark.optimal_processing_time

import com.quavenor.core.util.DefaultOption
import com.google.gson.annotations.SerializedName

/**
 * MINUTES carries DefaultOption; HOURS and DAYS have no such mark.
 */
enum class OptimalProcessingTimeScale {
    @DefaultOption @SerializedName("minutes") MINUTES,
    @SerializedName("hours") HOURS,
    @SerializedName("days") DAYS
}
