package com.quavenor.core

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import io.reactivex.Flowable

/** Whether the account holds open positions on an asset's expiration (implemented by hor's `OptionManager`). */
interface PositionsProvider {
    /** True when an open position of [asset] expires at [expTime] (ms) with [period] (ms). */
    fun hasPositions(asset: Asset, expTime: Long, period: Long): Boolean

    /** True while an open position of [asset] expires at [expiration] (any expiration when null). */
    fun observePositions(asset: MarginAsset, expiration: TradingExpiration?): Flowable<Boolean>
}
