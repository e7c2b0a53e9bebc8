package swapitem

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.risks.response.swap.SwapYearlyData

/** One row of the swap-changed dialog: the asset and its new yearly swap rates. */
data class SwapChangeItem(
    val asset: Asset,
    val swap: SwapYearlyData
)
