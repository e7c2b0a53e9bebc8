package assets

import com.quavenor.core.microservices.trading.response.asset.MarginAsset

/** What TP/SL states start from before their asset is known. */
object BalanceMediator {
    /** A margin asset with every field at its default ("no asset"). */
    val defaultAsset: MarginAsset = MarginAsset()
}
