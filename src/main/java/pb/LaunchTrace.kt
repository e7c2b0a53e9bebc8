package pb

/** A started trace that is ended with finish(): [analytics.DurationTracker]. */
typealias LaunchTrace = analytics.DurationTracker
