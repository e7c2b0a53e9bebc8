/*
 * Ties an analytics duration event to a lifecycle. The companion functions create a popup-served
 * or screen-opened event at call time and register an observer that finishes it in onStop.
 */
package com.quavenor.core.util

import analytics.DurationTracker
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.quavenor.core.CoreServices

/**
 * Holds one event and only finishes it; creating it is left to the caller.
 */
class AnalyticsLifecycleObserver(private val event: DurationTracker) : DefaultLifecycleObserver {

    companion object {
        fun reportPopupServed(lifecycleOwner: LifecycleOwner, name: String, params: JsonObject? = null) {
            lifecycleOwner.lifecycle.addObserver(
                    AnalyticsLifecycleObserver(CoreServices.getAnalytics().createPopupServedEvent(params, name))
            )
        }

        fun reportScreenOpened(lifecycleOwner: LifecycleOwner, name: String, params: JsonObject? = null) {
            lifecycleOwner.lifecycle.addObserver(
                    AnalyticsLifecycleObserver(CoreServices.getAnalytics().createScreenOpenedEvent(params, name))
            )
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        event.finish()
    }
}
