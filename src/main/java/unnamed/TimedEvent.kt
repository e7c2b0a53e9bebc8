package unnamed

/** An analytics event timed from its start until finish(): [analytics.DurationTracker]. */
typealias TimedEvent = analytics.DurationTracker
