/*
 * Fetches invest instrument lists and subscribes to instrument-list and underlying-list change
 * events. Each call is routed to the microservice that TradingMicroService picks for the
 * instrument type. One-off lists come back as a Single mapped by InvestInstrumentsMapper. Changes
 * arrive as shared Flowables, mapped into instrument lists or into a map of assets keyed by Int.
 */
package com.quavenor.core.microservices.trading

import ob.AppConfig
import com.quavenor.core.connect.compat.derivative
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentData
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentsResult
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentsUpdateResult
import com.quavenor.core.microservices.trading.response.invest.InvestUnderlyingResult
import investinstrumentsmappers.InvestInstrumentsMapper
import investunderlyingmappers.InvestUnderlyingMapper
import investupdatesmappers.InvestInstrumentsUpdateMapper
import io.reactivex.Flowable
import io.reactivex.Single
import requests.Request
import requests.newRequest

object InvestInstrumentRequests {

    fun getInstruments(
        assetId: Int? = null,
        instrumentType: InstrumentType
    ): Single<List<InvestInstrumentData>> {
        val microservice = TradingMicroService.forInstrumentType(instrumentType)
        val request = AppConfig.requests()
            .newRequest("get-instruments-list", InvestInstrumentsResult::class.java) as Request.Builder<InvestInstrumentsResult>
        // The service name chosen for the instrument type goes in request.data, and
        // useDefaultMicroservice is switched off alongside it.
        request.data = microservice.serviceName()
        request.useDefaultMicroservice = false
        // When assetId is null, no active_id parameter is sent.
        if (assetId != null) {
            request.param("active_id", assetId)
        }
        return request.exec().map(InvestInstrumentsMapper(instrumentType))
    }

    fun getInstrumentsListUpdates(
        assetId: Int? = null,
        instrumentType: InstrumentType,
        userGroupId: Long
    ): Flowable<List<InvestInstrumentData>> {
        val microservice = TradingMicroService.forInstrumentType(instrumentType)
        // The filter keeps only events whose type equals instrumentType and whose activeId equals
        // assetId. With assetId null, an event with activeId 5 is dropped and only events with a
        // null activeId pass.
        val builder = AppConfig.events()
            .newEvent("instruments-list-changed", InvestInstrumentsUpdateResult::class.java)
            .derivative("user_group_id", userGroupId)
            .microservice(microservice.serviceName())
            .filter { it.type == instrumentType && it.activeId == assetId }
        // active_id joins the event keys only when an asset is given, while user_group_id is
        // always set.
        if (assetId != null) {
            builder.derivative("active_id", assetId)
        }
        return builder
            .build()
            .map(InvestInstrumentsUpdateMapper)
            .share()
    }

    fun getUnderlyingListUpdates(
        type: InstrumentType,
        userGroupId: Long
    ): Flowable<Map<Int, Asset>> {
        // Unlike the instrument-list event, this subscription also sets the microservice's
        // version. Events for any other instrument type are filtered out before
        // InvestUnderlyingMapper runs.
        val microservice = TradingMicroService.forInstrumentType(type)
        return AppConfig.events()
            .newEvent("underlying-list-changed", InvestUnderlyingResult::class.java)
            .derivative("user_group_id", userGroupId)
            .microservice(microservice.serviceName())
            .version(microservice.version())
            .filter { it.type == type }
            .build()
            .map(InvestUnderlyingMapper(type))
            .share()
    }
}
