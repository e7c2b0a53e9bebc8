package time

/** A span of time from start to end: [periods.TimePeriod]. */
typealias TimeRange = periods.TimePeriod
