/*
 * Exposes binary option, commission and asset setting streams that all map one shared stream from
 * a lazily built factory. That factory receives this repository, the brand image repository and
 * both request clients. A behavior processor seeded with Unit lets callers signal refreshes
 * through triggerRefresh.
 */
package com.quavenor.core.data.repository.binary

import androidx.camera.camera2.interop.MapperAdapter
import androidx.camera.camera2.interop.SelectorAdapter
import aq.CompletableMapper
import b70.ValueMapper
import cd.ResultMapper
import cd.StreamSelector
import com.quavenor.core.rx.IQBehaviorProcessor
import ge.AssetBrandImagesRepository
import ge.BinaryOptionsRepository
import he.ActiveSettingStreamCacheFactory
import io.reactivex.internal.operators.flowable.FlowableMap
import nf.BinaryOptionsRequests
import zg.CommissionRequests

class BinaryOptionsRepositoryImpl(
    binaryRequests: BinaryOptionsRequests,
    commissionRequests: CommissionRequests,
    assetBrandImagesRepository: AssetBrandImagesRepository
) : BinaryOptionsRepository {

    /**
     * Created with Unit, so it already holds a value before any triggerRefresh call.
     */
    val refreshProcessor = IQBehaviorProcessor.create(Unit)
    /**
     * Kotlin's default lazy is synchronized, so the factory is built on first access from any of
     * the three stream methods and then reused by all of them.
     */
    val liveStreamSupplier by lazy(
        ActiveSettingStreamCacheFactory(
            this,
            assetBrandImagesRepository,
            binaryRequests,
            commissionRequests
        )
    )

    /**
     * Emits Unit each time it is called, and repeated calls emit repeated equal values.
     */
    override fun triggerRefresh() {
        refreshProcessor.onNext(Unit)
    }

    /**
     * All three stream methods read the same mappedStream and differ only in the mapper applied to
     * it.
     */
    override fun streamBinaryOptions(): FlowableMap<*, *> {
        return liveStreamSupplier.mappedStream
            .map(MapperAdapter(ResultMapper(3), 5))
    }

    override fun streamCommissions(): FlowableMap<*, *> {
        return liveStreamSupplier.mappedStream
            .map(SelectorAdapter(StreamSelector(4), 4))
    }

    override fun streamAssetSettings(): FlowableMap<*, *> {
        return liveStreamSupplier.mappedStream
            .map(CompletableMapper(ValueMapper(5), 5))
    }
}
