/*
 * Holds the asset side of the history filter and derives from it a set of asset ids for matching
 * and a short display label.
 */
package com.quavenor.tradinghistory

import com.quavenor.R
import com.quavenor.core.getString
import com.quavenor.tradinghistory.filter.asset.AssetAdapterItem

/**
 * Assets the history is limited to; null means every asset.
 */
data class AssetFilter(val assets: List<AssetAdapterItem>?) {
    val assetIds: Set<Int>?
        get() = assets?.map { it.assetId }?.toSet()

    val label: String
        get() = when {
            // An empty list counts like null, so it also reads as all assets.
            assets.isNullOrEmpty() -> getString(R.string.all_assets)
            assets.size == 1 -> assets[0].name
            else -> getString(R.string.n_assets, assets.size)
        }

    companion object {
        @JvmField val ALL = AssetFilter(null)
    }
}
