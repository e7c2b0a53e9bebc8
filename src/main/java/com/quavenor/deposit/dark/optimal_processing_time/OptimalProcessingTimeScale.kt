package com.quavenor.deposit.dark.optimal_processing_time

import com.quavenor.core.util.DefaultEnumValue
import x2.b

/**
 * MINUTES carries DefaultEnumValue; HOURS and DAYS have no such mark.
 */
enum class OptimalProcessingTimeScale {
    @DefaultEnumValue @b("minutes") MINUTES,
    @b("hours") HOURS,
    @b("days") DAYS
}
