/*
 * Fetches and streams commission data for one instrument type as Commission objects.
 * getCommissions sends a single "get-user-trading-params" request and maps its CommissionsResponse
 * to a list. getCommissionsChanges listens for "user-trading-params-changed" events and converts
 * each CommissionEvent with CommissionMappers.FROM_EVENT. Both pass the instrument type as the
 * "instrument_type" parameter.
 */
package com.quavenor.core.data.requests


import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.commission.CommissionEvent
import com.quavenor.core.microservices.risks.response.commission.CommissionsResponse

import commissions.CommissionRequests

import ob.AppConfig

import eventmapping.CommissionMappers

import io.reactivex.Flowable
import io.reactivex.Single
import responsemapping.CommissionsMapper

class CommissionRequestsImpl : CommissionRequests {
    override fun getCommissionsChanges(instrumentType: InstrumentType, id: Long): Flowable<Commission> {
        // Events for any other instrumentType are dropped before mapping, so subscribers only
        // receive changes for the requested type.
        return AppConfig.events()
            .create("user-trading-params-changed", CommissionEvent::class.java)
            .filter { it.instrumentType == instrumentType }
            .param(instrumentType, "instrument_type")
            .build()
            .map(CommissionMappers.FROM_EVENT)
    }

    override fun getCommissions(instrumentType: InstrumentType, id: Long): Single<List<Commission>> {
        val request = AppConfig.requests()
            .create(CommissionsResponse::class.java, "get-user-trading-params")
        request.param(instrumentType, "instrument_type")
        val single = request.exec()
        // The mapper is given the instrument type as well as the response.
        return single.map(CommissionsMapper(instrumentType, 0))
    }
}
