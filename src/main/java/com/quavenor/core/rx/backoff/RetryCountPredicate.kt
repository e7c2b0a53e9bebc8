package com.quavenor.core.rx.backoff

/**
 * The stop predicate of [Backoff]: stops once the attempt number passes [maxRetries], or when
 * [stopCondition] says the error must not be retried.
 */
class RetryCountPredicate(
    private val maxRetries: Int,
    private val stopCondition: (Throwable) -> Boolean
) : (Throwable, Int) -> Boolean {
    override fun invoke(error: Throwable, attempt: Int): Boolean =
        attempt > maxRetries || stopCondition(error)
}
