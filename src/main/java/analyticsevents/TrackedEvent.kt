package analyticsevents

/** An analytics event that runs until it is finished: [analytics.DurationTracker]. */
typealias TrackedEvent = analytics.DurationTracker
