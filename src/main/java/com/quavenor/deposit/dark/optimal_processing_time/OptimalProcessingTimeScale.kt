package com.quavenor.deposit.dark.optimal_processing_time

import com.quavenor.core.util.DefaultOption
import x2.b

/**
 * MINUTES carries DefaultOption; HOURS and DAYS have no such mark.
 */
enum class OptimalProcessingTimeScale {
    @DefaultOption @b("minutes") MINUTES,
    @b("hours") HOURS,
    @b("days") DAYS
}
