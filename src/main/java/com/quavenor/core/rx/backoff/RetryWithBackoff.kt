package com.quavenor.core.rx.backoff

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen
import kotlin.math.min

/**
 * Retries the flow while the attempt is below [retries] and [stopCondition] allows it,
 * waiting for the delay of [strategy] limited by [maxDelay] before each attempt.
 */
fun <T> Flow<T>.retryWithBackoff(
    retries: Int,
    stopCondition: (Throwable) -> Boolean,
    strategy: BackoffStrategy,
    maxDelay: Long
): Flow<T> = retryWhen { cause, attempt ->
    if (attempt < retries && !stopCondition(cause)) {
        // retryWhen counts attempts from 0, so the strategy gets 1 on the first retry, as Backoff
        // does. The result is capped. For example, a strategy value of 8000 with maxDelay 5000
        // waits 5000 ms.
        val backoffDelay = min(strategy.computeDelay((attempt + 1).toInt()).toLong(), maxDelay)
        delay(backoffDelay)
        // With attempt < retries, retries = 3 allows three re-collections, and retries <= 0 never
        // retries.
        true
    } else false
}
