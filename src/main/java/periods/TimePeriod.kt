package periods

import java.util.Date

/** A span of time from [start] to [end]. */
data class TimePeriod(val start: Date, val end: Date)
