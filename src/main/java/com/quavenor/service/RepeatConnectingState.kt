/*
 * Starts collecting the connecting-state flow each time the owner's lifecycle reaches the given
 * state, and cancels collection when the lifecycle falls below that state.
 */
package com.quavenor.service

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.repeatConnectingState(
    state: Lifecycle.State,
    flow: Flow<Boolean>,
    observer: WebSocketActivityLifecycleObserver,
    activity: Activity
) = lifecycle.repeatOnLifecycle(state) {
    flow.collectConnectingState(activity, observer)
}
