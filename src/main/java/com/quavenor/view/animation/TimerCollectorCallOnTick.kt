package com.quavenor.view.animation

import com.quavenor.core.util.Assert

/**
 * Safely calls the listener's `onTick` method with a given tick value.
 * Logs an assertion failure if an exception occurs during the callback.
 */
private suspend fun GlobalTimer.TimerCollector.callOnTick(tick: Long) {
    // A throwing listener is reported through Assert.fail and does not propagate out of this tick.
    try {
        listener.onTick(tick)
    } catch (e: Exception) {
        Assert.fail("Error on global timer tick", e)
    }
}
