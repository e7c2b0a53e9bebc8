/*
 * Waits for app initialization, then feeds WebSocket state changes to the activity until the state
 * stream ends, fails or is cancelled. Each state is passed on only after it has stayed unchanged
 * for two seconds.
 */
package com.quavenor.activity

import com.quavenor.service.WebSocketHandler

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await

import logging.Logger
import startup.AppInitializer

internal suspend fun ConnectingActivity.observeSocketStateChanges() {
    val result = runCatching {
        // Observation starts only after initialization completes; if it fails, runCatching
        // captures the error and no state is collected.
        AppInitializer.initialization().await()

        // For example, a disconnect followed by a reconnect within 2000 ms reaches
        // onSocketStateChanged only as the final state.
        WebSocketHandler.instance().socketState()
            .debounce(2000L, TimeUnit.MILLISECONDS)
            .asFlow()
            .collect { state -> onSocketStateChanged(state) }
    }

    // Cancellation has to reach the caller; any other failure is only logged.
    val error = result.exceptionOrNull()
    if (error is CancellationException) {
        throw error
    }
    result.onFailure {
        Logger.d("ConnectingActivity", "Error observing WebSocket state", it)
    }
}
