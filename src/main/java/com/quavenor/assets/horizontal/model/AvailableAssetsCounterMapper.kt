package com.quavenor.assets.horizontal.model

import com.quavenor.core.microservices.trading.response.asset.Asset

/** An asset counts as available while it is not suspended. */
object AvailableAssetsCounterMapper : (Asset) -> Boolean {
    override fun invoke(asset: Asset): Boolean = !asset.isSuspended
}
