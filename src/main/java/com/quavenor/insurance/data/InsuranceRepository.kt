package com.quavenor.insurance.data

import io.reactivex.Flowable

/** The user's option insurance ([InsuranceRepositoryImpl]). */
interface InsuranceRepository {
    /** Insurance-changed results. */
    fun observeResults(): Flowable<InsuranceResult>

    /** The insurance results as the trade room shows them (see [InsuranceResult.message]). */
    fun observeInsurance(): Flowable<InsuranceResult> = observeResults()

    /** The live insurance state: the get-option-insurance answer, then each status change. */
    val liveStream: Flowable<InsuranceResponse>
}
