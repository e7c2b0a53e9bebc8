package com.quavenor.core.rx.backoff

import java.util.concurrent.TimeUnit

/** How long a [Backoff] waits before the next attempt. */
sealed class BackoffDelay : BackoffStrategy {

    /** The same wait, [millis], before every attempt. */
    class Fixed(val millis: Long) : BackoffDelay() {
        override fun computeDelay(attempt: Int): Long = 1L
    }
}

/** A backoff that waits [delay] before each retry and gives up after [retries] attempts. */
fun Backoff(delay: BackoffDelay, retries: Int): Backoff = when (delay) {
    is BackoffDelay.Fixed -> Backoff(
        strategy = delay,
        delay = delay.millis,
        units = TimeUnit.MILLISECONDS,
        tag = null,
        maxRetries = retries
    )
}
