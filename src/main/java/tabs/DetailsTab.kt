package tabs

import com.quavenor.core.microservices.trading.response.asset.Asset

/** A chart tab a details screen opens for its asset: the asset, when it was made, its chart settings and its id. */
interface DetailsTab {
    val asset: Asset
    val createdAt: Long
    val config: TabConfig
    val id: String
}
