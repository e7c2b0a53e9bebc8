package chooseranalytics

/** The expiration chooser's analytics: [expiration.ExpirationAnalytics]. */
typealias ExpirationAnalytics = expiration.ExpirationAnalytics
