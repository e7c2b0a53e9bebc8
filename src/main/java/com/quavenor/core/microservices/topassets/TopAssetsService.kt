package com.quavenor.core.microservices.topassets

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.topassets.response.TopAsset
import io.reactivex.Flowable
import io.reactivex.Single
import topassetsapi.TopAssetsRequests

/**
 * The top assets of an instrument type, for everyone or for one region (user group): a first
 * load and then the updates. The app sets the one service ([set]) that [get] gives.
 */
interface TopAssetsService {

    fun loadTopAssets(instrumentType: InstrumentType): Single<Map<Int, TopAsset>>

    fun loadTopAssetsStream(instrumentType: InstrumentType): Flowable<Map<Int, TopAsset>>

    fun loadRegionTopAssets(regionId: Long, instrumentType: InstrumentType): Single<Map<Int, TopAsset>>

    fun loadRegionTopAssetsStream(regionId: Long, instrumentType: InstrumentType): Flowable<Map<Int, TopAsset>>

    companion object {
        @Volatile
        private var service: TopAssetsService? = null

        @JvmStatic
        fun set(value: TopAssetsService) {
            service = value
        }

        /** The service the app set; fails before it is set. */
        @JvmStatic
        fun get(): TopAssetsService = checkNotNull(service) { "TopAssetsService is not set" }

        /** The service over the top-assets [requests]; a region is a user group. */
        @JvmStatic
        fun from(requests: TopAssetsRequests): TopAssetsService = object : TopAssetsService {
            override fun loadTopAssets(instrumentType: InstrumentType) = requests.getTopAssets(instrumentType)

            override fun loadTopAssetsStream(instrumentType: InstrumentType) = requests.observeTopAssetUpdates(instrumentType)

            override fun loadRegionTopAssets(regionId: Long, instrumentType: InstrumentType) =
                requests.getTopAssetsForGroup(instrumentType, regionId)

            override fun loadRegionTopAssetsStream(regionId: Long, instrumentType: InstrumentType) =
                requests.observeTopAssetUpdatesForGroup(instrumentType, regionId)
        }
    }
}
