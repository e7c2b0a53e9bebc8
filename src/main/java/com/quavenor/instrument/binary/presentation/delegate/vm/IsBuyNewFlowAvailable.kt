/*
 * Decides whether the new buy flow applies: the timestamp must lie in the asset's window just
 * before expiration, and some position must qualify.
 */
package com.quavenor.instrument.binary.presentation.delegate.vm

import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.portfolio.position.Position
import positions.isAvailableForShowNewFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Проверка, можно ли применить новый флоу покупки.
 */
internal suspend fun isBuyNewFlowAvailable(
    asset: TurboBinaryAsset,
    expiration: TradingExpiration?,
    positions: List<Position>,
    timestamp: Long
): Boolean {
    // время должно попасть в интервал перед концом экспирации
    val expirationToDate = expiration?.expirationTime() ?: 0L
    // Window start is expiration minus window seconds; expiration 1000 with a 60-second window
    // gives 940, so 940 to 999 pass and 1000 fails.
    val instrumentClosedAtDate =
        expirationToDate - asset.expirationWindowSeconds().toDuration(DurationUnit.SECONDS).inWholeSeconds
    // With a null expiration the end is 0, so no positive timestamp falls inside.
    val isBinaryOptionOpenedNow = timestamp in instrumentClosedAtDate until expirationToDate
    return isBinaryOptionOpenedNow && positions.any { it.isAvailableForShowNewFlow(asset, expiration) }
}
