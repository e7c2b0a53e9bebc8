package po

/** The email code entry's analytics: [emailconfirm.EmailConfirmAnalytics]. */
typealias Analytics = emailconfirm.EmailConfirmAnalytics
