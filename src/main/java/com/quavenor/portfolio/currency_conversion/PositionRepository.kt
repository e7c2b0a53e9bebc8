/*
 * Gives the screen one stream for its position and one for the asset. Implementations provide the
 * two properties, and the observe methods return those streams unchanged.
 */
package com.quavenor.portfolio.currency_conversion

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/**
 * The position the currency-conversion screen shows, and its asset.
 */
interface PositionRepository {
    val positions: Flowable<Position>
    val assetStream: Flowable<MarginAsset>

    /**
     * This default hands back positions itself, with no extra operators added.
     */
    fun observePosition(): Flowable<Position> = positions

    fun observeAsset(): Flowable<MarginAsset> = assetStream
}
