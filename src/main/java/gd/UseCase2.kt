package gd

/** App-speed analytics under its machine-made name: [analytics.AppSpeedAnalytics]. */
typealias UseCase2 = analytics.AppSpeedAnalytics
