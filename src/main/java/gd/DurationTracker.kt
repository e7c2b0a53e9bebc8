package gd

/** See [analytics.DurationTracker]. */
typealias DurationTracker = analytics.DurationTracker
