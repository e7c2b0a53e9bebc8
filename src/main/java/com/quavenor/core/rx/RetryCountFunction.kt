/*
 * Decides, for each error from a retried source, whether to resubscribe or give up. The count
 * grows with every error and is local to one apply call. While the count stays at or below
 * maxRetries, the error is mapped to what retryWhen returns for that attempt. For example, with
 * maxRetries 2, errors one and two retry and the third error is rethrown.
 */
package com.quavenor.core.rx

import io.reactivex.Flowable
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.functions.Function
import retry.RetryWhen
import unnamed.ClassNames

class RetryCountFunction(
    private val maxRetries: Int = Int.MAX_VALUE,
    private val retryWhen: RetryWhen = RetryWhen(),
    private val source: String? = null
) : Function<Flowable<Throwable>, Flowable<*>> {

    companion object {
        private val TAG = ClassNames.tagOf(RetryCountFunction::class)
    }

    override fun apply(errors: Flowable<Throwable>): Flowable<*> {
        val retriesCount = AtomicInteger()
        // delayErrors is false, so the thrown error ends the returned flowable immediately.
        return errors.flatMap({ throwable: Throwable ->
            if (maxRetries >= retriesCount.incrementAndGet()) {
                retryWhen(retriesCount.get())
            } else {
                // Stops retrying by failing the flatMap with the last error
                throw throwable
            }
        }, false, Flowable.bufferSize(), Flowable.bufferSize())
    }
}
