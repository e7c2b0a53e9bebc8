/*
 * Tests the retry-with-backoff helpers on both Rx Flowables and coroutine Flows. Before each test,
 * the Rx computation scheduler is replaced by a TestScheduler, so backoff delays pass only when
 * the test moves the virtual clock. The plugins are reset afterwards. flaky counts every
 * subscription, so the number of retries is the subscription count minus one. The Flow test uses
 * real time, kept short by a cap and a timeout.
 */
package com.quavenor.core.rx

import com.quavenor.core.rx.backoff.Backoff
import com.quavenor.core.rx.backoff.BackoffStrategy
import com.quavenor.core.rx.backoff.retryWithBackoff
import io.reactivex.Flowable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BackoffTest {
    /**
     * This is the virtual clock. setUp installs it as the computation scheduler, which is where
     * the tests expect the backoff timers to run.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() = RxJavaPlugins.setComputationSchedulerHandler { clock }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /** A source that fails [failures] times, then emits "ok"; counts its subscriptions. */
    private fun flaky(failures: Int, subscriptions: IntArray) = Flowable.defer {
        // defer runs this block on every subscription, so each retry bumps the counter. The first
        // `failures` subscriptions fail and the rest emit "ok".
        if (subscriptions[0]++ < failures) Flowable.error(IllegalStateException("down")) else Flowable.just("ok")
    }

    @Test
    fun retriesAfterTheStrategyFactorTimesTheBaseDelay() {
        val subscriptions = IntArray(1)
        val result = flaky(2, subscriptions)
            .retryWhen(Backoff(delay = 1000, units = TimeUnit.MILLISECONDS, maxRetries = 3))
            .test()
        // The first subscription happens at test() itself; no delay comes before the first
        // attempt.
        assertEquals(1, subscriptions[0])
        // the default strategy doubles the factor: 1 x 1000 ms, then 2 x 1000 ms
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS)
        assertEquals(1, subscriptions[0])
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(2, subscriptions[0])
        // The second wait is counted from the first retry: 1999 ms after it, still only two
        // subscriptions.
        clock.advanceTimeBy(1999, TimeUnit.MILLISECONDS)
        assertEquals(2, subscriptions[0])
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        // The third subscription comes after both failures have been used up, so it emits "ok" and
        // completes.
        result.assertValue("ok").assertComplete()
    }

    @Test
    fun stopsAfterMaxRetriesOrWhenTheStopConditionHolds() {
        val subscriptions = IntArray(1)
        val exhausted = flaky(10, subscriptions)
            .retryWhen(Backoff(delay = 1, units = TimeUnit.SECONDS, maxRetries = 2))
            .test()
        // With maxRetries 2 there is one attempt plus two retries, so 3 subscriptions, and then
        // the error reaches the subscriber. An hour covers both waits.
        clock.advanceTimeBy(1, TimeUnit.HOURS)
        exhausted.assertError(IllegalStateException::class.java)
        assertEquals(3, subscriptions[0])

        val stopped = flaky(10, IntArray(1))
            .retryWhen(Backoff(stopCondition = { it is IllegalStateException }))
            .test()
        // The clock never moves here: when the stop condition matches the first error, that error
        // is passed on at once without scheduling a retry.
        stopped.assertError(IllegalStateException::class.java)
    }

    @Test
    fun aFlowIsCollectedAgainAsOftenAsAllowedWaitingAtMostTheCap() = runBlocking {
        var collections = 0
        // Every collection increments the count and throws, so collections equals the number of
        // attempts.
        val failing = flow<String> { collections++; throw IllegalStateException("down") }
        // This strategy always asks for a minute. The last argument, 1, is expected to bound each
        // wait; otherwise two one-minute waits would overrun the 5 s withTimeout.
        val aMinute = object : BackoffStrategy { override fun computeDelay(attempt: Int) = 60_000L }
        withTimeout(5_000) {
            // With a stop predicate that never matches, the flow is collected 3 times, and the
            // last IllegalStateException is rethrown.
            assertTrue(runCatching { failing.retryWithBackoff(2, { false }, aMinute, 1).collect() }.exceptionOrNull() is IllegalStateException)
            assertEquals(3, collections)
            // This time the predicate matches the error, so there is no retry: just one more
            // collection, making 4 in total.
            runCatching { failing.retryWithBackoff(2, { it is IllegalStateException }, aMinute, 1).collect() }
        }
        assertEquals(4, collections)
    }

    @Test
    fun defaultStrategyGrowsAndCaps() {
        val strategy = BackoffStrategy.DefaultBackoffStrategy()
        // Attempts 1 to 5 double the factor, 1, 2, 4, 8, 16, and attempt 6 stays at 16, so the
        // growth is capped at 16.
        assertEquals(listOf(1L, 2L, 4L, 8L, 16L, 16L), (1..6).map(strategy::computeDelay))
    }
}
