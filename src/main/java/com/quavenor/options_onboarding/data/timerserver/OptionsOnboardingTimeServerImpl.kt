/*
 * Runs a simulated clock for the onboarding chart. Each speed pushed into the speed processor
 * restarts a timer that emits a snapshot every `speedInMillis` milliseconds. The snapshot reads
 * the current values of the mutable time fields at each tick, so a change to those fields shows up
 * on the next emission. Changing the speed, setting the expiration and restarting are handed to
 * separate completables, which get this instance and run on the background scheduler only once
 * subscribed. `utcOffset` and the starting `baseTime` are read from the time provider once, when
 * the object is constructed.
 */
package com.quavenor.options_onboarding.data.timerserver

import com.quavenor.core.ext.withDefaults
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.util.CurrentTimeProvider
import constants.OptionsOnboardingDefaults
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.internal.operators.completable.CompletableFromCallable
import io.reactivex.internal.operators.completable.CompletableFromAction
import java.time.Duration
import java.util.concurrent.TimeUnit
import timeserver.ExpirationTimeCompletable
import timeserver.OptionsOnboardingTimeServer
import timeserver.OptionsOnboardingTimeSnapshot
import timeserver.RestartCompletable
import timeserver.TimeSpeedCompletable
import com.quavenor.options_onboarding.data.OptionsOnboardingTimeSpeed

internal class OptionsOnboardingTimeServerImpl(
    val timeProvider: CurrentTimeProvider
) : OptionsOnboardingTimeServer {

    /**
     * Taken once at construction, so a later change to the device's UTC offset does not reach the
     * snapshots.
     */
    val utcOffset: Duration = Duration.ofMillis(timeProvider.utcOffsetMillis())

    val initialTime: Duration = OptionsOnboardingDefaults.INITIAL_TIME

    @Volatile
    var currentTime: Duration = initialTime

    var timeOffset: Duration? = null

    @Volatile
    var chartMovedWithoutTime: Duration = Duration.ZERO

    /**
     * Starts at the provider's wall-clock time when the object is constructed.
     */
    @Volatile
    var baseTime: Duration = Duration.ofMillis(timeProvider.currentTime())

    /**
     * Starts at NORMAL, so observers get ticks without any prior call to setTimeSpeed.
     */
    val timeSpeedProcessor = IQBehaviorProcessor.create(OptionsOnboardingTimeSpeed.NORMAL)

    // Emits time snapshots at the pace of the selected speed
    private val timeServerFlow = timeSpeedProcessor.switchMap { speed ->
        if (speed.speedInMillis > 0) {
            // The first tick comes one full period after subscription, not immediately.
            Flowable.interval(speed.speedInMillis, TimeUnit.MILLISECONDS)
                .map {
                    createSnapshot()
                }
        } else {
            Flowable.empty<OptionsOnboardingTimeSnapshot>()
        }
    }.subscribeOn(AppSchedulers.background).withDefaults()

    override fun observeTime(): Flowable<OptionsOnboardingTimeSnapshot> {
        return timeServerFlow
    }

    override fun utcOffset(): Duration {
        return utcOffset
    }

    /**
     * Nothing happens until the returned Completable is subscribed, because the action runs only
     * on subscription.
     */
    override fun setTimeSpeed(timeSpeed: OptionsOnboardingTimeSpeed): Completable {
        return CompletableFromAction(TimeSpeedCompletable(this, timeSpeed))
            .subscribeOn(AppSchedulers.background)
    }

    override fun setExpirationTime(expirationTime: Duration): Completable {
        // The callable's return value is discarded by the Completable; only success or error
        // reaches the caller.
        return CompletableFromCallable(ExpirationTimeCompletable(this, expirationTime))
            .subscribeOn(AppSchedulers.background)
    }

    /**
     * The first field shifts the clock back by the UTC offset; for example, 12:00 with a +3h
     * offset gives 09:00. The last field removes the chart movement made without time; for
     * example, 12:00 with 5 min moved gives 11:55.
     */
    fun createSnapshot(): OptionsOnboardingTimeSnapshot {
        return OptionsOnboardingTimeSnapshot(
            currentTime.minus(utcOffset),
            baseTime,
            chartMovedWithoutTime,
            currentTime.minus(chartMovedWithoutTime)
        )
    }

    /**
     * Like the other setters, it is deferred until subscription and runs on the background
     * scheduler.
     */
    override fun restart(): Completable {
        return CompletableFromAction(RestartCompletable(this))
            .subscribeOn(AppSchedulers.background)
    }

    companion object
}
