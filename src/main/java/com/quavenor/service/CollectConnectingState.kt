/*
 * Collects a Boolean flow into a collector built for the activity and logs any failure instead of
 * throwing it, except cancellation, which is rethrown so the coroutine still stops.
 */
package com.quavenor.service

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.CancellationException
import logging.Logger

internal suspend fun Flow<Boolean>.collectConnectingState(
    activity: Activity,
    observer: WebSocketActivityLifecycleObserver
) = try {
    collect(ConnectingStateCollector(activity))
} catch (t: CancellationException) {
    throw t
} catch (t: Throwable) {
    Logger.d("WSAppObserver", "Error observing WebSocket state", t)
}
