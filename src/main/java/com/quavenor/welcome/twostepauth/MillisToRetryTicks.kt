package com.quavenor.welcome.twostepauth

import io.reactivex.functions.Function
import kotlin.math.max

/** The time left after [tick] one-second ticks, from [millisToRetry]; never below zero. */
class MillisToRetryTicks(private val millisToRetry: Long) : Function<Long, Long> {
    override fun apply(tick: Long): Long = max(0L, millisToRetry - tick * 1000L)
}

/** The countdown ends when no time is left. */
class MillisToRetryFallback : (Long) -> Boolean {
    override fun invoke(millisLeft: Long): Boolean = millisLeft <= 0L

    companion object {
        @JvmField
        val instance = MillisToRetryFallback()
    }
}
