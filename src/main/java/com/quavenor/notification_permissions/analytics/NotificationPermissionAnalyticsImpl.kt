package com.quavenor.notification_permissions.analytics

import com.google.gson.JsonObject
import com.quavenor.analytics.AnalyticsEventBuilder
import com.quavenor.core.analytics.IQAnalytics

/** The notification-permission dialog's events, built on the app's analytics. */
class NotificationPermissionAnalyticsImpl(iqAnalytics: IQAnalytics) {

    val analytics: Events = Events(iqAnalytics)

    /** Events named [name] carrying [params]. */
    class Events(private val iqAnalytics: IQAnalytics) {
        fun createEvent(params: JsonObject, name: String): AnalyticsEventBuilder = iqAnalytics.buildJsonEvent(params, name)
    }
}
