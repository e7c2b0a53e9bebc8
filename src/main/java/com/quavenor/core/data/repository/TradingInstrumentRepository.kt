/*
 * Serves a stream of assets per instrument type from one cache keyed by instrument type, whose
 * stream factory is built from the given brand image repository.
 */
package com.quavenor.core.data.repository

import androidx.compose.foundation.text.TradingAssetsStreamFactory
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.Optional
import ei.MemoizingCache
import ge.AssetBrandImagesRepository
import ge.InstrumentAssetsRepository
import io.reactivex.internal.operators.flowable.FlowableMap

class TradingInstrumentRepository(assetBrandImagesRepository: AssetBrandImagesRepository) :
    InstrumentAssetsRepository {

    /**
     * Same key and value types as the margin repository's assets cache, but its streams come from
     * TradingAssetsStreamFactory.
     */
    val assetsCache = MemoizingCache<InstrumentType, Optional<Map<Int, Asset>>, Map<Int, Asset>>(
        TradingAssetsStreamFactory(assetBrandImagesRepository, 2)
    )

    /**
     * Only looks up the cache with the given type and adds no further operators.
     */
    override fun streamAssets(instrumentType: InstrumentType): FlowableMap<*, *> =
        assetsCache(instrumentType)

}
