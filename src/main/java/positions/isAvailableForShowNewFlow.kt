package positions

import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.portfolio.position.Position

/**
 * Whether this position lets the binary panel offer a new deal on [expiration]: it is an open
 * position on the same asset and instrument type, and an expiration is selected.
 */
fun Position.isAvailableForShowNewFlow(asset: TurboBinaryAsset, expiration: TradingExpiration?): Boolean =
    expiration != null && !isClosed && assetId == asset.assetId && instrumentType == asset.instrumentType
