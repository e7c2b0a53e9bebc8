package com.quavenor.core.timer

import com.quavenor.core.CoreServices
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import state.LoadState

/**
 * Emits the current time, then waits [countTick] before emitting again, endlessly.
 */
fun createTimerFlow(countTick: Long): Flow<Long> = flow {
    // Emits before the first delay, so collectors get a timestamp at once. The loop ends only on
    // cancellation.
    while (true) {
        emit((CoreServices.loadState() as LoadState).timestamp())
        delay(countTick)
    }
}
