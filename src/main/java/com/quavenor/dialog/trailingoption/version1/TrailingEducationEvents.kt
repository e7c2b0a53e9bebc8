package com.quavenor.dialog.trailingoption.version1

import com.quavenor.core.analytics.CoreAnalytics

/** The log tag of the trailing education. */
internal const val EDUCATION_TAG = "TrailingEducation"

/** Records that the trailing education was shown. */
internal fun CoreAnalytics.trackShow() = trackEvent("trailing-option-education_show")
