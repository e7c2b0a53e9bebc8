package details

import com.quavenor.core.microservices.trading.response.asset.Asset

/** The asset a panel deals in, with the amount and price of the deal it would open. */
data class AssetDetails(val asset: Asset, val amount: Double, val price: Double)
