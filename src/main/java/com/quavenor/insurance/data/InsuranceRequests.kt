package com.quavenor.insurance.data

import io.reactivex.Flowable

/** The insurance commands and events of the bus ([InsuranceRequestsImpl]). */
interface InsuranceRequests {
    fun getInsuranceRequest(): io.reactivex.Single<InsuranceResponse>

    fun getInsuranceStatusEvent(): Flowable<InsuranceResponse>

    fun getInsuranceChangedEvent(): Flowable<InsuranceResult>

    /** The insurance-changed results (amount and currency of a paid insurance). */
    fun observeResults(): Flowable<InsuranceResult> = getInsuranceChangedEvent()
}
