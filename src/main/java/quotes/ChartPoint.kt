package quotes

import java.time.Duration

/** A price on a chart at a time. */
data class ChartPoint(val time: Duration, val value: Double)
