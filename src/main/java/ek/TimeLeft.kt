package ek

import com.quavenor.core.util.time_left.TimeMeasure

/** The time left until an expiry: whole [seconds] (0 or less once it passed), and as [amount] of [measure]. */
data class TimeLeft(val seconds: Long) {
    val measure: TimeMeasure = TimeMeasure.of(seconds)
    val amount: Long = if (seconds > 0) seconds / measure.seconds else 0

    /** The seconds left: [seconds]. */
    val leftSec: Long get() = seconds

    /** The count of [measure] left: [amount]. */
    val leftValue: Long get() = amount
}
