package com.quavenor.appsflyer

import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import analytics.DurationTracker

/**
 * Each InstallEvent builds its own "appsflyer_install" flagged event, valued 0.0 with flag false,
 * and delegates all DurationTracker calls to it. The analytics field reads Core's instance when
 * the class is constructed.
 */
class AppsflyerAnalytics {

    val analytics: IQAnalytics = Core.getInstance().analytics

    class InstallEvent : DurationTracker by (createEvent()) {

        companion object {

            private fun createEvent(): DurationTracker {
                return CoreServices.analytics().buildFlaggedEvent("appsflyer_install", 0.0, null, false)
            }
        }
    }
}
