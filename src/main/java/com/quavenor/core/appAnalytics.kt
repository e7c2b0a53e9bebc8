package com.quavenor.core

import com.quavenor.core.analytics.CoreAnalytics

/** The app's analytics. */
fun appAnalytics(): CoreAnalytics = CoreServices.analytics()
