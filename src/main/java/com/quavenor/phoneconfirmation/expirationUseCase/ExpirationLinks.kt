package com.quavenor.phoneconfirmation.expirationUseCase

import com.quavenor.core.manager.TimeManager
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/** The server's time now, in milliseconds. */
internal fun TimeManager.now(): Long = currentTime()

/** The server's time every [periodSeconds] seconds, starting at once. */
internal fun TimeManager.timer(periodSeconds: Long): Flowable<Long> =
    Flowable.interval(0L, periodSeconds, TimeUnit.SECONDS).map { currentTime() }
