package com.quavenor.deposit.dark.optimal_processing_time

import com.quavenor.core.util.DefaultEnumValue
import com.google.gson.annotations.SerializedName

/**
 * MINUTES carries DefaultEnumValue; HOURS and DAYS have no such mark.
 */
enum class OptimalProcessingTimeScale {
    @DefaultEnumValue @SerializedName("minutes") MINUTES,
    @SerializedName("hours") HOURS,
    @SerializedName("days") DAYS
}
