/*
 * Declares what the application must implement to open take-profit and stop-loss screens for
 * pending orders and positions, convert a value into a price or pips range for an asset, and
 * supply a pair of bound streams; one implementation is kept in the companion object.
 */
package com.quavenor.tpsl

import androidx.fragment.app.Fragment
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.portfolio.hor.HorPortfolioFragment as MicroPortfolioFragment
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.hor.TpslData
import io.reactivex.Flowable
import pricerange.PriceRange

/**
 * Application's router for hor tpsl feature.
 */
interface ITpslRouter {
    fun showOrderTpsl(fragment: MicroPortfolioFragment, pendingOrder: Order, source: TpslChangeSource)

    fun showPositionTpsl(fragment: Fragment, position: Position, source: TpslChangeSource)

    fun showTpslDialog(fragment: Fragment)

    fun showTpslData(fragment: Fragment, tpslData: TpslData)

    fun toPriceRange(value: Double, asset: MarginAsset): PriceRange

    fun toPipsRange(value: Double, asset: MarginAsset): PriceRange

    fun getTpslBounds(isTakeProfit: Boolean): Pair<Flowable<Double?>, Flowable<Double?>>

    companion object {
        lateinit var instance: ITpslRouter

        // Must run before instance is read, because reading an unset lateinit property throws; a
        // later call replaces the stored router.
        fun init(core: ITpslRouter) {
            instance = core
        }
    }
}
