/*
 * Serves reactive streams of assets and margin instrument data per instrument type, built from
 * three keyed caches that are each called like a function with their key. Per-asset streams start
 * from the cache keyed by an (activeId, instrumentType) pair, and the expiration queries map that
 * stream through a selector built from the requested expiration value. The leverage stream and the
 * distinct margin data stream both start from the per-type instrument map cache. The streams that
 * remove repeats compare whole emitted values with equals, so only consecutive equal values are
 * dropped.
 */
package com.quavenor.core.data.repository

import androidx.camera.camera2.interop.MapperAdapter
import androidx.camera.camera2.interop.ResultAdapter
import androidx.compose.foundation.ExpirationSelector
import androidx.compose.foundation.layout.ExpirationTypeSelector
import androidx.compose.material.LeverageSelector
import androidx.compose.material3.internal.MarginDataStreamFactory
import androidx.credentials.playservices.ExpirationAdapter
import aq.CompletableMapper
import b70.ValueMapper
import bp.MarginInstrumentsStreamFactory
import cd.ResultMapper
import com.quavenor.asset.repository.AssetsStreamFactory
import com.quavenor.charttools.ExpirationTypeAdapter
import com.quavenor.core.data.mediators.StreamCombiner
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.FlowableExtensions
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.core.util.Optional
import di.AppSchedulers
import ei.MemoizingCache
import ge.AssetBrandImagesRepository
import ge.MarginInstrumentRepository
import ge.UnderlyingStreamsMapper
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableDistinctUntilChanged
import io.reactivex.internal.operators.flowable.FlowableMap
import io.reactivex.internal.operators.flowable.FlowableTimeout
import kotlin.jvm.functions.Function1
import ne0.ObjectComparison

/**
 * The brand image repository is used only to build the assets cache's stream factory.
 */
class MarginInstrumentRepositoryImpl(assetBrandImagesRepository: AssetBrandImagesRepository) : MarginInstrumentRepository {
    /**
     * Keyed by instrument type, with a map from Int to Asset as the value, held both as an
     * Optional and as the plain map.
     */
    val assetsCache = MemoizingCache<InstrumentType, Optional<Map<Int, Asset>>, Map<Int, Asset>>(
        AssetsStreamFactory(assetBrandImagesRepository, 4)
    )
    val marginInstrumentsCache =
        MemoizingCache<InstrumentType, Optional<Map<Int, List<MarginInstrumentData>>>, Map<Int, List<MarginInstrumentData>>>(
            MarginInstrumentsStreamFactory(2)
        )

    /**
     * Keyed by the (activeId, instrumentType) pair, so each asset and type combination gets its
     * own entry; streamMarginInstrumentsCached is its only reader in this class.
     */
    val marginDataCache =
        MemoizingCache<Pair<Int, InstrumentType>, Optional<List<MarginInstrumentData>>, List<MarginInstrumentData>>(
            MarginDataStreamFactory(6)
        )

    override fun streamAssets(instrumentType: InstrumentType): FlowableMap<*, *> =
        assetsCache(instrumentType)

    override fun streamMarginInstruments(instrumentType: InstrumentType): FlowableMap<*, *> =
        marginInstrumentsCache(instrumentType)

    override fun streamExpirationTypes(
        activeId: Int,
        expirationType: ExpirationType,
        instrumentType: InstrumentType
    ): FlowableDistinctUntilChanged<*, *> {
        // Maps each per-asset instrument list through a selector built from the requested
        // expirationType, while activeId and instrumentType only pick the cache entry.
        val mapped = streamMarginInstrumentsCached(activeId, instrumentType)
            .map(ExpirationTypeAdapter(ExpirationTypeSelector(expirationType, 5), 2))
        // passes a value on only when it differs from the previous one
        return FlowableDistinctUntilChanged(mapped, Functions.identity(), ObjectComparison.EQUALS)
    }

    override fun streamUnderlyingLeverage(
        instrumentType: InstrumentType,
        leverageStreamFactory: Function1<*, *>
    ): FlowableMap<*, *> {
        // Moves downstream work onto the computation scheduler, then maps each instrument map to
        // streams using this repository and the caller's factory. It merges those streams with
        // flatMap, using the default buffer size for both concurrency and prefetch, and finally
        // selects the leverage result.
        return marginInstrumentsCache(instrumentType)
            .observeOn(AppSchedulers.computation)
            .map(MapperAdapter(UnderlyingStreamsMapper(0, this, leverageStreamFactory), 3))
            .flatMap(StreamCombiner(ValueMapper(3), 3), Flowable.BUFFER_SIZE, Flowable.BUFFER_SIZE)
            .map(ResultAdapter(LeverageSelector(6), 6))
    }

    override fun streamDistinctMarginData(instrumentType: InstrumentType): FlowableDistinctUntilChanged<*, *> {
        // The mapping runs before the equality filter, so repeats are judged on the mapped value
        // rather than on the raw instrument map.
        val mapped = marginInstrumentsCache(instrumentType)
            .map(CompletableMapper(ResultMapper(2), 4))
        // passes a value on only when it differs from the previous one
        return FlowableDistinctUntilChanged(mapped, Functions.identity(), ObjectComparison.EQUALS)
    }

    /**
     * A null expiration is still passed into the selector, so the result for null depends on
     * ExpirationSelector.
     */
    override fun streamExpirationInstruments(
        activeId: Int,
        instrumentType: InstrumentType,
        expiration: TradingExpiration?
    ): FlowableMap<*, *> =
        streamMarginInstrumentsCached(activeId, instrumentType)
            .map(ExpirationAdapter(ExpirationSelector(expiration, 4), 4))

    override fun streamMarginInstrumentsCached(
        activeId: Int,
        instrumentType: InstrumentType
    ): FlowableTimeout<*, *, *> {
        // Builds a Pair that matches the cache key type and wraps the cached stream with an empty
        // list and 10L; streamExpirationTypes and streamExpirationInstruments both build on this
        // result.
        return FlowableExtensions.startWithOptional(marginDataCache(activeId to instrumentType), emptyList(), 10L)
    }

}
