/*
 * Reports to the core analytics that the trailing option's education was shown.
 */
package com.quavenor.trailing_options.data

import com.quavenor.core.analytics.CoreAnalytics

/** The trailing option's analytics events. */
class TrailingOptionsAnalytics(private val analytics: CoreAnalytics) {
    fun trackEducationShown() = analytics.trackEvent("trailing-option-education_show")
}
