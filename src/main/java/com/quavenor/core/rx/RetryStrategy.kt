package com.quavenor.core.rx

import com.quavenor.core.rx.backoff.Backoff
import com.quavenor.core.rx.backoff.BackoffStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * The retry policy of requests that must get through (such as logout): [Backoff] with its default
 * strategy and limits, logged under [tag].
 */
class RetryStrategy(
    tag: String,
    strategy: BackoffStrategy = BackoffStrategy.DefaultBackoffStrategy(),
    maxRetries: Int = 3
) : Function<Flowable<Throwable>, Publisher<*>> {
    private val backoff = Backoff(strategy = strategy, tag = tag, maxRetries = maxRetries)

    override fun apply(errors: Flowable<Throwable>): Publisher<*> = backoff.apply(errors)
}
