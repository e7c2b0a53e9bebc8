/*
 * Exposes insurance data through the core request and event services. getInsuranceRequest fetches
 * the current insurance option once as a Single. The two event methods stream status changes and
 * insured-amount results as Flowables. All three are bound to version 1.0 of their endpoint.
 */
package com.quavenor.insurance.data

import com.quavenor.core.CoreServices

/**
 * [InsuranceRequests] implementation.
 */
class InsuranceRequestsImpl : InsuranceRequests {

    override fun getInsuranceRequest(): io.reactivex.Single<InsuranceResponse> {
        return CoreServices.requests()
            .create(InsuranceResponse::class.java, "get-option-insurance")
            .setVersion("1.0")
            .exec()
    }

    override fun getInsuranceStatusEvent(): io.reactivex.Flowable<InsuranceResponse> {
        return CoreServices.events().create(InsuranceResponse::class.java, "insurance-status-changed").setVersion("1.0").build()
    }

    override fun getInsuranceChangedEvent(): io.reactivex.Flowable<InsuranceResult> {
        return CoreServices.events().create(InsuranceResult::class.java, "insurance-changed").setVersion("1.0").build()
    }

    companion object
}
