/*
 * Passes each network state from the flow to a NetworkStateEmitter for the activity and logs
 * collection failures instead of propagating them.
 */
package com.quavenor.service

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.CancellationException
import logging.Logger

suspend fun NetworkStateCollector(
    flow: Flow<Boolean>,
    activity: Activity
) {
    try {
        flow.collect(NetworkStateEmitter(activity))
    } catch (ce: CancellationException) {
        throw ce
    } catch (error: Throwable) {
        Logger.error("NetworkObserver", "Error observing Network state", error)
    }
}
