/*
 * Margin counterpart of the invest requests. It fetches margin instrument lists and subscribes to
 * instrument-list and underlying-list change events on the microservice that TradingMicroService
 * picks for the instrument type. The one-off list is a Single mapped by MarginInstrumentsMapper.
 * Updates are shared Flowables, so subscribers reuse one event subscription.
 */
package com.quavenor.core.microservices.trading

import ob.AppConfig
import com.quavenor.core.connect.compat.derivative
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.core.microservices.trading.response.margin.MarginInstrumentsResult
import com.quavenor.core.microservices.trading.response.margin.MarginInstrumentsUpdateResult
import com.quavenor.core.microservices.trading.response.margin.MarginUnderlyingResult
import io.reactivex.Flowable
import io.reactivex.Single
import margininstrumentsmappers.MarginInstrumentsMapper
import marginunderlyingmappers.MarginUnderlyingMapper
import marginupdatesmappers.MarginalInstrumentsUpdateMapper
import requests.Request
import requests.newRequest

object MarginalInstrumentRequests {

    fun getInstruments(
        assetId: Int? = null,
        instrumentType: InstrumentType
    ): Single<List<MarginInstrumentData>> {
        val microservice = TradingMicroService.forInstrumentType(instrumentType)
        val request = AppConfig.requests()
            .newRequest("get-instruments-list", MarginInstrumentsResult::class.java) as Request.Builder<MarginInstrumentsResult>
        // request.data carries the selected service name, with the default microservice turned off
        // for this request.
        request.data = microservice.serviceName()
        request.useDefaultMicroservice = false
        // When assetId is null, active_id is left out of the request parameters.
        if (assetId != null) {
            request.param("active_id", assetId)
        }
        return request.exec().map(MarginInstrumentsMapper(instrumentType))
    }

    fun getInstrumentsListUpdates(
        assetId: Int? = null,
        instrumentType: InstrumentType,
        userGroupId: Long
    ): Flowable<List<MarginInstrumentData>> {
        val microservice = TradingMicroService.forInstrumentType(instrumentType)
        // Events must match both instrumentType and assetId. With a null assetId, only events
        // whose activeId is also null get through. Unlike the underlying-list event, no version is
        // set here.
        val builder = AppConfig.events()
            .newEvent("instruments-list-changed", MarginInstrumentsUpdateResult::class.java)
            .derivative("user_group_id", userGroupId)
            .microservice(microservice.serviceName())
            .filter { it.type == instrumentType && it.activeId == assetId }
        // The active_id key is added only for a given asset, while user_group_id is always part of
        // the subscription.
        if (assetId != null) {
            builder.derivative("active_id", assetId)
        }
        // MarginalInstrumentsUpdateMapper takes no instrument type, unlike the mapper used for the
        // one-off list.
        return builder
            .build()
            .map(MarginalInstrumentsUpdateMapper)
            .share()
    }

    fun getUnderlyingListUpdates(
        type: InstrumentType,
        userGroupId: Long
    ): Flowable<Map<Int, Asset>> {
        val microservice = TradingMicroService.forInstrumentType(type)
        // The microservice's version is set on this event, and events of other instrument types
        // are dropped before MarginUnderlyingMapper builds the Int-keyed asset map.
        return AppConfig.events()
            .newEvent("underlying-list-changed", MarginUnderlyingResult::class.java)
            .derivative("user_group_id", userGroupId)
            .microservice(microservice.serviceName())
            .version(microservice.version())
            .filter { it.type == type }
            .build()
            .map(MarginUnderlyingMapper(type))
            .share()
    }
}
