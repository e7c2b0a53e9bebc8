/*
 * Sends app lifecycle analytics. onCreate starts an app_launch trace and a session, and the first
 * onStart finishes that trace. Every start after an onStop begins a fresh session, and each start
 * and stop records is_app_opened in SessionStore.
 */
package com.quavenor.core.analytics

import analytics.DurationTracker
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.quavenor.core.connect.analytics.TrafficCheckpoint
import com.quavenor.core.connect.analytics.TrafficMonitor
import com.quavenor.core.util.EventParamsEnricher
import logging.Logger
import ob.AppConfig
import qc.SessionStore
import java.util.UUID

class StatAppLifecycleObserver : DefaultLifecycleObserver {

    var launchTrace: DurationTracker? = null

    /**
     * Set false by the first onStop; until then onStart skips startSession because onCreate has
     * already started one.
     */
    var firstAppStart = true

    override fun onCreate(owner: LifecycleOwner) {
        Logger.log("IqApp", "App create", null)

        val startParams: JsonObject = JsonObject().apply {
            addProperty("os_version", Build.VERSION.RELEASE)
            addProperty("build_number", Build.VERSION.SDK_INT)
            AppConfig.config().buildInfo()
            addProperty("app_version", "8.10.1")
        }
        EventParamsEnricher.enrich(startParams)
        // The cold value is 1.0 only when launchCount is exactly 1, and it is read before
        // onCreate's startSession writes app_lounch_count.
        val isCold =
            if (SessionStore.launchCount() == 1) 1.0 else 0.0

        launchTrace = AppConfig.analytics().startTrace("app_launch", isCold, startParams, true)

        startSession()

        AppConfig.analytics().logEvent("app_create", false)
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger.log("IqApp", "App started", null)
        SessionStore.prefs.putBoolean("is_app_opened", true)

        if (!firstAppStart) {
            startSession()
        }

        launchTrace?.finish()
        launchTrace = null
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger.log("IqApp", "App stopped", null)
        SessionStore.prefs.putBoolean("is_app_opened", false)

        firstAppStart = false

        AppConfig.analytics().logEvent("app_swipe", false)
    }

    /**
     * Each session stores a new random UUID, the launch count read plus one, and the current time.
     * It then records a LAUNCH traffic checkpoint and logs app_open.
     */
    fun startSession() {
        SessionStore.apply {
            prefs.putString("active_session_uuid", UUID.randomUUID().toString())
            prefs.putInt("app_lounch_count", launchCount() + 1)
            prefs.putLong(System.currentTimeMillis(), "app_launch_time")
        }
        TrafficMonitor.Companion.get().recordCheckpoint(
            TrafficCheckpoint.LAUNCH)

        AppConfig.analytics().logEvent("app_open", false)
    }
}
