package com.quavenor.core.rx.backoff

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlin.math.min

/**
 * Runs [block] until it succeeds. After a failure it waits the [strategy]'s delay for that attempt
 * (at most [maxDelayMillis]) and tries again, while [shouldRetry] allows it and fewer than
 * [maxAttempts] attempts were made; otherwise the failure is thrown.
 */
suspend fun <T> backoff(
    strategy: BackoffStrategy,
    maxDelayMillis: Long,
    maxAttempts: Int,
    shouldRetry: (attempt: Int, error: Throwable) -> Boolean,
    block: suspend () -> T
): T {
    var attempt = 0
    while (true) {
        try {
            return block()
        } catch (e: Throwable) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            attempt++
            if (attempt >= maxAttempts || !shouldRetry(attempt, e)) throw e
            delay(min(strategy.computeDelay(attempt), maxDelayMillis))
        }
    }
}

/** Retries the flow on every error, waiting as [BackoffStrategy.Default] says, at most a minute. */
fun <T> Flow<T>.retryWithBackoff(): Flow<T> =
    retryWithBackoff(Int.MAX_VALUE, { false }, BackoffStrategy.Default(), 60_000L)
