package com.quavenor.instrument.delegates

import com.quavenor.core.microservices.trading.response.asset.Asset

/** A delegate that takes a new asset without being bound again. */
interface AssetAwareDelegate {

    fun setAsset(asset: Asset)

    fun updateAsset(asset: Asset) = setAsset(asset)
}
