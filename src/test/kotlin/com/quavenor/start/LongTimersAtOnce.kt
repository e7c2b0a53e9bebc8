package com.quavenor.start

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit

/**
 * Runs the computation scheduler's one-off timers of a minute or more at once, so that a request
 * the server refuses gives up after its backoff's retries (a minute apart each) within a test.
 * [install] before the step, [reset] after the test.
 */
object LongTimersAtOnce {
    fun install() = RxJavaPlugins.setComputationSchedulerHandler { Shortened(it) }

    fun reset() = RxJavaPlugins.setComputationSchedulerHandler(null)

    private class Shortened(private val scheduler: Scheduler) : Scheduler() {
        override fun createWorker(): Worker = scheduler.createWorker()

        override fun scheduleDirect(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
            scheduler.scheduleDirect(run, if (unit.toMillis(delay) >= 60_000) 0 else delay, unit)

        override fun schedulePeriodicallyDirect(run: Runnable, initialDelay: Long, period: Long, unit: TimeUnit): Disposable =
            scheduler.schedulePeriodicallyDirect(run, initialDelay, period, unit)
    }
}
