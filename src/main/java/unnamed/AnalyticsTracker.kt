package unnamed

/** The analytics event sender under its machine-made name: [com.quavenor.analytics.EventTracker]. */
typealias AnalyticsTracker = com.quavenor.analytics.EventTracker
