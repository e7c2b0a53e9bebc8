package com.quavenor.deposit.dark.perform

import io.reactivex.Flowable

/** Whether the amount field takes input. */
interface FieldAvailabilityUseCase {
    fun observeAvailability(): Flowable<Boolean>
}
