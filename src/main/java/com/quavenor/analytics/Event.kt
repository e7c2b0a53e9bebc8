package com.quavenor.analytics

import android.os.SystemClock
import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import unnamed.AnalyticsTracker

/**
 * One analytics event: its category (`button_pressed`, `popup_served`, `system`...), name, value
 * and parameters. [calcDuration] stores the time since the event was made, for events that measure
 * how long something was shown. Sent by [AnalyticsTracker] / `AnalyticsTracker`.
 */
class Event @JvmOverloads constructor(
    val category: String,
    val name: String,
    val value: Double = 0.0,
    val params: JsonObject? = null
) {
    private val createdAt = SystemClock.elapsedRealtime()

    /** Milliseconds between creation and [calcDuration], or null before it was called. */
    var duration: Long? = null
        private set

    fun calcDuration() {
        duration = SystemClock.elapsedRealtime() - createdAt
    }

    /** Records it through the app's analytics. */
    fun send() = CoreServices.analytics().createEvent(category, name, value, params).send()
}
