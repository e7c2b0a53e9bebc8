package com.quavenor.core.rx.backoff

import extensions.className
import com.quavenor.core.rx.buildLog
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Automatically reconnect on a rx stream.
 *
 * @param strategy Strategy for computing the delay of the next attempt.
 * @param delay Base delay of a next item emit.
 * @param units Time unit of [delay].
 * @param tag For logging.
 * @param stopPredicate Predicate which allows to stop the reconnection process. Current attempt passed.
 */
class Backoff(
    private val strategy: BackoffStrategy = BackoffStrategy.DefaultBackoffStrategy(),
    private val delay: Long = 60 * 1000,
    private val units: TimeUnit = TimeUnit.MILLISECONDS,
    private val tag: String? = null,
    private val stopPredicate: (Throwable, Int) -> Boolean,
) : Function<Flowable<Throwable>, Flowable<Long>> {

    companion object {
        private val TAG: String = Backoff::class.className()

        val FALSE_PREDICATE: (Throwable) -> Boolean = { false }
    }

    /**
     * Never reset, so the attempt number keeps rising over every error this instance sees, and one
     * instance reused on several streams shares one count. The first error gets 1.
     */
    private val attemptCounter = AtomicInteger()


    /**
     * @param tag used for logging
     * @param maxRetries number of attempts passed to the retry count check
     * @param stopCondition return true if you need to stop reconnects
     */
    @JvmOverloads
    constructor(
        strategy: BackoffStrategy = BackoffStrategy.DefaultBackoffStrategy(),
        delay: Long = 60 * 1000,
        units: TimeUnit = TimeUnit.MILLISECONDS,
        tag: String? = null,
        maxRetries: Int = 3,
        stopCondition: (Throwable) -> Boolean = FALSE_PREDICATE
    ) : this(strategy, delay, units, tag, RetryCountPredicate(maxRetries, stopCondition))


    override fun apply(flowable: Flowable<Throwable>): Flowable<Long> {
        return flowable.flatMap(
            { t: Throwable ->
                val cnt = attemptCounter.incrementAndGet()
                // The count checked here is the one after incrementing, so the first failure
                // reaches the predicate as 1, not 0.
                if (stopPredicate(t, cnt)) {
                    // The original throwable is handed on as it is, so callers see the real
                    // failure cause.
                    Flowable.error<Long>(t)
                } else {
                    // The strategy factor scales the base delay, in units. For example, delay 60
                    // 000 with a factor of 3 gives 180 000 passed to the timer.
                    val nextDelay = delay * strategy.computeDelay(cnt)
                    buildLog {
                        message { "[$tag] backoff delay=${nextDelay}ms; attempt=$cnt; exception=[${t.javaClass}] ${t.message}" }
                        priority { WARNING }
                        category { GENERAL }
                        throwable { t }
                        sender { TAG }
                    }

                    Flowable.timer(nextDelay, units)
                }
            },
            false, Flowable.bufferSize(),
            Flowable.bufferSize()
        )
    }
}
