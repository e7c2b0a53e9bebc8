/*
 * Looks up the asset for the initializer's asset id and emits it as a one-item Flowable, or
 * completes empty when the map has no entry.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable

class AssetFlowMapper(
    private val initializer: TpslMarginViewModelInitializer,
) : (Map<Int, Asset>) -> Flowable<Asset> {
    override fun invoke(it: Map<Int, Asset>): Flowable<Asset> {
        val asset = it[initializer.assetId]
        return if (asset != null) Flowable.just(asset) else Flowable.empty()
    }
}
