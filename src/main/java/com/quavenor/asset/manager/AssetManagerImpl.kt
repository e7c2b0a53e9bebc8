package com.quavenor.asset.manager

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.AssetSettingResult
import com.quavenor.core.microservices.trading.response.UnderlyingResult
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.invest.InvestUnderlyingResult
import com.quavenor.core.microservices.trading.response.margin.MarginUnderlyingResult
import io.reactivex.Flowable
import io.reactivex.Single
import investunderlyingmappers.InvestUnderlyingMapper
import logging.Logger
import java.util.concurrent.ConcurrentHashMap
import assets.AssetManager

/**
 * The app's asset manager: the assets of each instrument type from the server, one shared stream
 * per type (loaded when first asked for, again after the last reader left). Turbo and binary
 * options come from "get-initialization-data", the other types from "get-underlying-list" (margin
 * types as margin assets, invest as invest assets); a type the server cannot give has no assets.
 */
class AssetManagerImpl : assets.AssetManager {

    private val streams = ConcurrentHashMap<InstrumentType, Flowable<Map<Int, Asset>>>()

    override fun getAssets(instrumentType: InstrumentType): Flowable<Map<Int, Asset>> =
        streams.getOrPut(instrumentType) {
            load(instrumentType)
                .doOnError { Logger.w(TAG, "Assets of $instrumentType could not be loaded", it) }
                .onErrorReturnItem(emptyMap())
                .toFlowable()
                .replay(1)
                .refCount()
        }

    private fun load(type: InstrumentType): Single<Map<Int, Asset>> = when {
        type == InstrumentType.UNKNOWN -> Single.just(emptyMap())
        type == InstrumentType.TURBO_INSTRUMENT || type == InstrumentType.BINARY_INSTRUMENT ->
            CoreServices.requests().create(AssetSettingResult.AssetSetting::class.java, "get-initialization-data").exec()
                .map { setting ->
                    val options = if (type == InstrumentType.TURBO_INSTRUMENT) setting.turbo else setting.binary
                    options.assets.orEmpty().mapValues { (_, asset) -> asset.also { it.instrumentType = type } as Asset }
                }
        type == InstrumentType.INVEST_INSTRUMENT ->
            CoreServices.requests().create(InvestUnderlyingResult::class.java, "get-underlying-list")
                .param(type.serverValue, "type")
                .exec()
                .map(InvestUnderlyingMapper(type))
        type.isMarginal ->
            CoreServices.requests().create(MarginUnderlyingResult::class.java, "get-underlying-list")
                .param(type.serverValue, "type")
                .exec()
                .map { it.getInstruments(type) }
        else ->
            CoreServices.requests().create(UnderlyingResult::class.java, "get-underlying-list")
                .param(type.serverValue, "type")
                .exec()
                .map { result -> result.assetMap.value.mapValues { (_, asset) -> asset as Asset } }
    }

    private companion object {
        const val TAG = "AssetManager"
    }
}
