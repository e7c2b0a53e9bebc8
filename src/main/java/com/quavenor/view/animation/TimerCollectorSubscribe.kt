package com.quavenor.view.animation

import kotlinx.coroutines.flow.Flow

/**
 * Extension function to subscribe the [TimerCollector] to a flow of ticks.
 * Collects the tick values emitted by [timerFlow] into this collector.
 */
private suspend fun GlobalTimer.TimerCollector.subscribe(timerFlow: Flow<Long>) = timerFlow.collect(this)
