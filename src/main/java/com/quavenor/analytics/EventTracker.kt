package com.quavenor.analytics

/** Sends ready-made analytics events: [unnamed.AnalyticsTracker]. */
typealias EventTracker = unnamed.AnalyticsTracker
