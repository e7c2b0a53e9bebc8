package sharedeal

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.Position
import com.quavenor.share_deal_api.ShareDealState

/** Tells whether a closed deal's result can be shared, and how to open the share screen. */
interface ShareDealStateFactory {
    fun create(asset: Asset, position: Position): ShareDealState
}
