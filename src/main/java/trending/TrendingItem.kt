package trending

import com.quavenor.core.microservices.trading.response.asset.Asset

/** One asset of the "trading today" list, with its price change in percent when known. */
data class TrendingItem(
    val asset: Asset,
    val change: Double?
)
