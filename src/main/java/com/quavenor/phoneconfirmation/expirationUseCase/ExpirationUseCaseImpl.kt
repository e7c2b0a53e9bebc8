/*
 * Turns a target expiration time into a flow of countdown statuses. Each future target passed to
 * setExpirationTime starts a tick-driven timer, and a new target replaces the running one.
 * Collectors first get ExpirationStatusInitial, then countdown texts, then ExpirationStatusNone
 * when time runs out.
 */
package com.quavenor.phoneconfirmation.expirationUseCase

import com.quavenor.core.manager.TimeManager
import com.quavenor.core.util.Duration
import com.quavenor.core.util.TimeFormatter
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.reactive.asFlow
import confirmcode.ConfirmCodeHelper

class ExpirationUseCaseImpl(private val timeManager: TimeManager,
                            private val confirmCodeHelper: ConfirmCodeHelper,
                            private val timeFormatter: TimeFormatter) : ExpirationTimer {

    /**
     * -1 means no target yet; the filter below keeps it from starting a timer.
     */
    private val expirationTime = MutableStateFlow(-1L)

    private val expirationStatus = expirationTime
            .filter { it > 0 }
            .flatMapLatest { timer(it) }
            .onStart { emit(ExpirationStatusInitial) }
            .distinctUntilChanged()

    override fun setExpirationTime(time: Long) {
        // Targets at or before now are ignored, and the state flow also drops a repeat of the
        // current target.
        val remainingTime = max(time - timeManager.now(), 0)
        if (remainingTime <= 0) return

        expirationTime.value = time
    }

    override fun getExpirationStatus() = expirationStatus

    private fun timer(time: Long) = timeManager
            .timer(1)
            .asFlow()
            .map { remainingTime ->
                val currentRemainingTime = max(time - remainingTime, 0)
                getExpirationText(currentRemainingTime)
            }
            .takeWhile { it != ExpirationStatusNone }
            .onCompletion { emit(ExpirationStatusNone) }

    private fun getExpirationText(time: Long): ExpirationStatus {
        return if (time > 0) {
            // Times are milliseconds: 5,400,000 gives 1 hour and uses timeFormatter, while 90,000
            // gives 0 and uses countdownFormat.
            val timeText = if (TimeUnit.MILLISECONDS.toHours(time) > 0) {
                timeFormatter.format(time, Duration.SECOND, Duration.count)
            } else {
                countdownFormat.format(time)
            }

            ExpirationCountdown(timeText)
        } else ExpirationStatusNone
    }
}
