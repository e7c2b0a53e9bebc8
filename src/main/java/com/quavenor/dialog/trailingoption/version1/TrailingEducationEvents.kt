package com.quavenor.dialog.trailingoption.version1

import analytics.Analytics

/** The log tag of the trailing education. */
internal const val EDUCATION_TAG = "TrailingEducation"

/** Records that the trailing education was shown. */
internal fun Analytics.trackShow() = trackEvent("trailing-option-education_show")
