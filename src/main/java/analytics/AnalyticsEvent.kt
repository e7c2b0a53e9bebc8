package analytics

/** An analytics event being built, sent with send(): [com.quavenor.analytics.AnalyticsEventBuilder]. */
typealias AnalyticsEvent = com.quavenor.analytics.AnalyticsEventBuilder
