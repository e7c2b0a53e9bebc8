package analytics

/** The Islamic popups' analytics: [islamicanalytics.IslamicAnalytics]. */
typealias IslamicAnalytics = islamicanalytics.IslamicAnalytics
