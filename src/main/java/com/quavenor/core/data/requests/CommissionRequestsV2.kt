/*
 * Reads trading group params and listens for their change events using version 2.0 requests and
 * version 1.0 events. Both the commission request and the change stream copy the caller's
 * instrument type into each result, so a result can be told apart from those for other types. Spot
 * profit items come from the same command, always asked for the digital instrument type.
 */
package com.quavenor.core.data.requests

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.commission.CommissionsResponse
import com.quavenor.core.microservices.risks.response.commission.InstrumentTradingGroupParamsChangedEvent
import com.quavenor.core.microservices.risks.response.commission.SpotProfitItem
import io.reactivex.Flowable
import io.reactivex.Single
import zg.CommissionRequests
import zg.TradingGroupEventRequests

/**
 * Commission requests for V2 trading group params API.
 */
class CommissionRequestsV2 : CommissionRequests, TradingGroupEventRequests {

    override fun getCommission(id: Long, instrumentType: InstrumentType): Single<CommissionsResponse> {
        return CoreServices.requests()
            .request(CommissionsResponse::class.java, "get-trading-group-params")
            .run {
                param(instrumentType, "instrument_type")
                version = "2.0"
                exec()
            }
            .map { it.copy(instrumentType = instrumentType) }
    }

    override fun observeTradingGroupParamsChanged(id: Long, instrumentType: InstrumentType): Flowable<InstrumentTradingGroupParamsChangedEvent> {
        return CoreServices.events()
            .event(InstrumentTradingGroupParamsChangedEvent::class.java, "${instrumentType.serverValue}-trading-group-params-changed")
            .run {
                version = "1.0"
                build()
            }
            .map { it.copy(instrumentType = instrumentType) }
    }

    override fun getSpotProfitItems(): Single<List<SpotProfitItem>> {
        return CoreServices.requests()
            .request(CommissionsResponse::class.java, "get-trading-group-params")
            .run {
                param(InstrumentType.DIGITAL_INSTRUMENT, "instrument_type")
                version = "2.0"
                exec()
            }
            .map {
                // Only the spot profit list is kept and the rest of the response is dropped.
                it.spotProfitItems
            }
    }

    companion object
}
