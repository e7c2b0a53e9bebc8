package com.quavenor.core.rx.backoff

/**
 * How the wait before a retry grows with the attempt number (1 for the first retry).
 */
interface BackoffStrategy {
    fun computeDelay(attempt: Int): Long

    /**
     * The factor that [Backoff] multiplies its base delay by: 1, 2, 4, 8, then 16 for every
     * later attempt.
     */
    class DefaultBackoffStrategy : BackoffStrategy {
        override fun computeDelay(attempt: Int): Long = 1L shl (attempt - 1).coerceIn(0, 4)
    }

    /**
     * A delay in milliseconds for the coroutine retries: one second, doubled on each attempt
     * (callers cap it with their maximum delay).
     */
    class Default : BackoffStrategy {
        override fun computeDelay(attempt: Int): Long = 1000L shl (attempt - 1).coerceIn(0, 30)
    }
}
