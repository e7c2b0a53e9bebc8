package appspeed

/** The app-speed analytics: [analytics.AppSpeedAnalytics]. */
typealias AppSpeedAnalytics = analytics.AppSpeedAnalytics
