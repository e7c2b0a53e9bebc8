package com.quavenor.core.util.time_left

/** The unit a time left is shown in: the largest that fits. */
enum class TimeMeasure(val seconds: Long) {
    SECONDS(1),
    MINUTES(60),
    HOURS(3_600),
    DAYS(86_400);

    companion object {
        fun of(seconds: Long): TimeMeasure = entries.lastOrNull { seconds >= it.seconds } ?: SECONDS
    }
}
