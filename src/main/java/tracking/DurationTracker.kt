package tracking

/** A timed analytics event: [analytics.DurationTracker]. */
typealias DurationTracker = analytics.DurationTracker
