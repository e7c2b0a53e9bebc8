package tracking

/** The app's analytics: [com.quavenor.core.analytics.CoreAnalytics]. */
typealias Analytics = com.quavenor.core.analytics.CoreAnalytics
