/*
 * Wraps an asset-category counter as an RxJava Function, so a stream of assets nested by
 * instrument type and Int key can be mapped to per-category Int totals.
 */
package com.quavenor.assets.horizontal.model

import com.quavenor.asset.model.AssetCategoryType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.functions.Function

class RxAvailableAssetsCounter : Function<Map<InstrumentType, Map<Int, Asset>>, Map<AssetCategoryType, Int>> {

    /**
     * Built once per instance and reused by every apply call.
     */
    val counter = AssetCategoryType.createCounter(AvailableAssetsCounterMapper)

    override fun apply(assets: Map<InstrumentType, Map<Int, Asset>>): Map<AssetCategoryType, Int> {
        return counter(assets)
    }
}
