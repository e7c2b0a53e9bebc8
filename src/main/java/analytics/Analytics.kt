package analytics

/** The app's analytics: [com.quavenor.core.analytics.CoreAnalytics]. */
typealias Analytics = com.quavenor.core.analytics.CoreAnalytics
