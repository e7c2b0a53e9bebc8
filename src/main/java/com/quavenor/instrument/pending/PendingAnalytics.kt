/*
 * Routes the pending value's analytics through a nested tracker, which sends each event to the
 * analytics service as an amount with its value and parameters.
 */
package com.quavenor.instrument.pending

import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics

/** The analytics the pending value reports through. */
class PendingAnalytics(analytics: IQAnalytics) {

    val eventTracker = EventTracker(analytics)

    class EventTracker(private val analytics: IQAnalytics) {
        fun send(name: String, value: Double, params: JsonObject) {
            analytics.trackAmount(name, value, params, false)
        }
    }
}
