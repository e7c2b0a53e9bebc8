package com.quavenor.core.timer

import kotlinx.coroutines.flow.Flow

/** The clock of the deal panels: the server-corrected time, once a second. */
object TimerProvider {
    private const val TICK_MS = 1000L

    fun timeFlow(): Flow<Long> = createTimerFlow(TICK_MS)

    fun get(): Flow<Long> = timeFlow()
}
