/*
 * Builds a Flowable of TimeLeft values for an expiry value. A trigger processor created with 200L
 * is observed on the app scheduler. Each trigger emission is switch-mapped through a
 * TimeLeftSwitchMapper, which receives that scheduler, this use case, the expiry and the trigger
 * itself.
 */
package com.quavenor.core.util.time_left

import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.util.CurrentTimeProvider

import di.AppSchedulers

import ek.TimeLeft
import ek.TimeLeftSwitchMapper
import ek.TimeLeftUseCase


import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class TimeLeftUseCaseImpl(
    val currentTimeProvider: CurrentTimeProvider
) : TimeLeftUseCase {

    private companion object {
        val SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1)
        val MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1)
    }

    override fun observeTimeLeft(expired: Long): Flowable<TimeLeft> {
        val trigger = IQBehaviorProcessor.create(200L)

        return trigger
            .observeOn(AppSchedulers.scheduler)
            .switchMap(TimeLeftSwitchMapper(AppSchedulers.scheduler, this, expired, trigger))
    }
}
