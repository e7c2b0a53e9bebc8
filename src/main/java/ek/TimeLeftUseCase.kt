package ek

import io.reactivex.Flowable

/** Counts down to an expiry. */
interface TimeLeftUseCase {
    /** The time left until [expired] (server time, in milliseconds), updated as it changes. */
    fun observeTimeLeft(expired: Long): Flowable<TimeLeft>

    /** The same as [observeTimeLeft]. */
    operator fun invoke(expired: Long): Flowable<TimeLeft> = observeTimeLeft(expired)
}
