/*
 * Background job that bulk-uploads stored analytics events, first regular events and then
 * technical logs. Events lacking a device id get the real one, or a generated and saved id once a
 * three second wait expires. Batches are posted as JSON and deleted until the store is empty.
 * Network errors request a retry, and other exceptions fail the run.
 */
package com.quavenor.analytics

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import base.app.common.coreApp
import base.app.common.gson
import base.app.core.analytics.settings.AnalyticsSettings
import base.app.core.getLongOrNull
import base.app.core.time.CoreClock
import base.app.core.util.AppLog
import base.app.core.util.DeviceId
import base.app.core.util.DeviceInfo

import com.quavenor.core.connect.http.Http
import com.quavenor.core.connect.http.HttpException
import com.quavenor.core.ext.orZero

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class EventsSendWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Returns retry only while the device id is still awaited. Upload errors reach doWork as
     * exceptions.
     */
    fun sendEvents(technicalLogs: Boolean): Result {
        var events = EventManager.getEvents(technicalLogs)
        val withoutDeviceId = events.filter { it.deviceId == null }
        var ready = false
        if (withoutDeviceId.isNotEmpty()) {
            if (DeviceInfo.getDeviceId() != null) {
                val deviceId = DeviceInfo.getDeviceId()
                for (event in withoutDeviceId) {
                    event.deviceId = deviceId
                }
                // Clearing the stored start time resets the wait for any later run.
                AnalyticsSettings.setFirstTime(null)
                ready = true
            } else {
                val prefs = AnalyticsSettings.prefs
                val firstTime = prefs.getLongOrNull("analytics_first_time")
                // Wait up to 3 seconds for the device id before falling back to a generated one
                val waitExpired = firstTime != null && CoreClock.currentTime() - firstTime >= 3000L
                // Example: with a stored start of 1000 and now at 4500, the gap is 3500 and the
                // wait has expired. With now at 2500, the gap is 1500 and the job retries.
                if (!waitExpired) {
                    // Only the first waiting run records the start time, so later retries measure
                    // from that same point.
                    if (prefs.getLongOrNull("analytics_first_time") == null) {
                        AnalyticsSettings.setFirstTime(CoreClock.currentTime())
                    }
                } else {
                    AppLog.logger.warn("Fail device id loading")
                    val generatedId = DeviceId.create(DeviceInfo.deviceIdSource())
                    DeviceInfo.storage.prefs.saveDeviceId(generatedId)
                    val deviceId = DeviceInfo.getDeviceId()
                    for (event in withoutDeviceId) {
                        event.deviceId = deviceId
                    }
                    AnalyticsSettings.setFirstTime(null)
                    ready = true
                }
            }
        } else {
            ready = true
        }
        if (!ready) {
            return Result.retry()
        }
        // Each pass posts everything getEvents returned, deletes those ids, then reads again. The
        // loop ends only when the store returns nothing.
        while (events.isNotEmpty()) {
            val json = gson().toJson(events)
            Http.execute(
                Http.prepare(Request.Builder())
                    .addHeader("X-Action", "bulk")
                    .url(coreApp().apiBaseUrl() + "api/v1/events")
                    .post(json.toRequestBody(Http.DEFAULT_MEDIA_TYPE))
            ) { }
            EventManager.handler?.deleteEvents(events.map { it.id.orZero() })
            events = EventManager.getEvents(technicalLogs)
        }
        return Result.success()
    }

    override fun doWork(): Result {
        coreApp().ensureInitialized()
        // Time sync runs before the count check, so it happens even when no events are pending.
        EventManager.syncTime()
        var result = Result.success()
        try {
            if (EventManager.getEventsCount() > 0L) {
                val regularResult = sendEvents(false)
                val technicalResult = sendEvents(true)
                // Both passes always run. If either one is still waiting on the device id, the
                // whole run is retried.
                if (regularResult == Result.retry() || technicalResult == Result.retry()) {
                    result = Result.retry()
                }
            }
        } catch (e: HttpException) {
            AppLog.logger.error("Send analytics network error", e)
            result = Result.retry()
        } catch (e: Exception) {
            AppLog.logger.error("Send analytics common error", e)
            result = Result.failure()
        }
        return result
    }
}
