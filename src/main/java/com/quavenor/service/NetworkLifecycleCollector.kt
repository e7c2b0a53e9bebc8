/*
 * Collects the network flow while the lifecycle is at least minActiveState, restarting on each
 * re-entry and cancelling when it drops below.
 */
package com.quavenor.service

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun LifecycleOwner.NetworkLifecycleCollector(
    minActiveState: Lifecycle.State,
    flow: Flow<Boolean>,
    activity: Activity
) {
    lifecycle.repeatOnLifecycle(minActiveState) {
        NetworkStateCollector(flow, activity)
    }
}
