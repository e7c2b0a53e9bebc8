/*
 * Implements TopAssetsRequests by sending the popular-asset and top-asset requests and opening the
 * top-assets update stream directly through AppConfig's request and event builders. The two
 * per-group calls pass unchanged to the wrapped delegate. Each result is turned into domain types
 * by a mapper object.
 */
package com.quavenor.core.microservices.topassets

import ob.AppConfig
import com.quavenor.core.connect.compat.derivative
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.topassets.response.PopularAssets
import com.quavenor.core.microservices.topassets.response.TopAsset
import io.reactivex.Flowable
import io.reactivex.Single
import com.quavenor.core.microservices.topassets.response.spreaddata.SpreadDataResult
import popularassets.PopularAssetsResult
import popularassetsmappers.PopularAssetsMapper
import requests.Request
import requests.newRequest
import topassetsapi.TopAssetsRequests
import topassetsmappers.TopAssetUpdatesMapper
import topassetsmappers.TopAssetsMapper

class OptimizedTopAssetsRequestsImpl(
    private val delegate: TopAssetsRequests
) : TopAssetsRequests {

    override fun getPopularAssets(
        type: String
    ): Single<List<PopularAssets>> {
        // The unchecked cast gives the builder its result type, so exec() yields a Single of
        // PopularAssetsResult for PopularAssetsMapper.
        val request = AppConfig.requests()
            .newRequest("get-popular-assets", PopularAssetsResult::class.java) as Request.Builder<PopularAssetsResult>
        request.param("type", type)
        return request.exec().map(PopularAssetsMapper)
    }

    override fun getTopAssets(instrumentType: InstrumentType): Single<Map<Int, TopAsset>> {
        val request = AppConfig.requests()
            .newRequest("get-top-assets", SpreadDataResult::class.java) as Request.Builder<SpreadDataResult>
        // Version 2.0 matches the version set on the top-assets-updated event below, and both
        // calls parse into SpreadDataResult.
        request.version = "2.0"
        request.param("instrument_type", instrumentType)
        return request.exec().map(TopAssetsMapper)
    }

    /**
     * The event stream is shared before and after filtering, so several subscribers reuse one
     * subscription. Updates whose instrumentType differs from the argument are dropped even though
     * instrument_type is already set on the event.
     */
    override fun observeTopAssetUpdates(instrumentType: InstrumentType): Flowable<Map<Int, TopAsset>> =
        AppConfig.events()
            .newEvent("top-assets-updated", SpreadDataResult::class.java)
            .version("2.0")
            .derivative("instrument_type", instrumentType)
            .build()
            .share()
            .filter { it.instrumentType == instrumentType }
            .map(TopAssetUpdatesMapper)
            .share()

    /**
     * Group-specific variants are not handled here and go straight to the delegate.
     */
    override fun getTopAssetsForGroup(
        instrumentType: InstrumentType,
        userGroupId: Long
    ) = delegate.getTopAssetsForGroup(instrumentType, userGroupId)

    override fun observeTopAssetUpdatesForGroup(
        instrumentType: InstrumentType,
        userGroupId: Long
    ) = delegate.observeTopAssetUpdatesForGroup(instrumentType, userGroupId)
}
