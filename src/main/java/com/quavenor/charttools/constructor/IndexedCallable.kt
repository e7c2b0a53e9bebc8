package com.quavenor.charttools.constructor

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.swap.schedule.CostFeeData
import com.quavenor.swap.schedule.SwapFeeData
import java.util.concurrent.Callable

/**
 * The swap fees of an asset that requests none (not a marginal instrument): no open or close fee.
 * [index] told the compiled lambdas sharing this class apart; only this one is in the tree.
 */
class IndexedCallable(
    @Suppress("unused") private val asset: Asset,
    @Suppress("unused") private val index: Int
) : Callable<SwapFeeData> {
    override fun call(): SwapFeeData = SwapFeeData(null, null, CostFeeData())
}
