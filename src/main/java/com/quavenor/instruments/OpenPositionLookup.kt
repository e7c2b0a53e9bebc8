package com.quavenor.instruments

import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.portfolio.PortfolioManager
import java.util.concurrent.TimeUnit

/**
 * True when an open position of [asset] (same type) expires at [expirationTime] (ms; a position
 * expires its duration after it was opened). Reads the open positions as they are now; none known
 * within a second counts as none.
 */
fun PortfolioManager.hasOpenPosition(asset: AssetIdentifier, expirationTime: Long, period: Long): Boolean =
    getOpenPositionsList().firstElement().timeout(1, TimeUnit.SECONDS).onErrorComplete().blockingGet().orEmpty()
        .any {
            it.assetId == asset.assetId && it.instrumentType == asset.instrumentType &&
                it.createdTime + it.duration == expirationTime
        }
