/*
 * Serves a PositionRepository for an open position identified by uid. The position stream comes
 * from OpenPositionProvider and is shared. The margin asset stream is derived from it through
 * AssetManager.
 */
package com.quavenor.portfolio.currency_conversion

import assets.AssetManager
import com.quavenor.core.ext.toRefCount
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.provider.open.OpenPositionProvider
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableRefCount

internal class OpenPositionRepository(
    openPositionProvider: OpenPositionProvider,
    positionUid: String,
    private val assetManager: AssetManager
) : PositionRepository {

    /**
     * Shared with toRefCount so that subscribers to positions and to assetStream reuse one
     * upstream subscription while any of them is subscribed.
     */
    private val positionStream: FlowableRefCount<Position> = openPositionProvider.getPosition(positionUid).toRefCount()

    override val positions: Flowable<Position>
        get() = positionStream

    /**
     * Each emitted position triggers a lookup by instrument type and asset id. A missing id or a
     * non-margin asset fails the stream.
     */
    override val assetStream: FlowableRefCount<MarginAsset> = positionStream.X { position ->
        assetManager.getAssets(position.instrumentType)
            .map { assets -> assets.getValue(position.assetId) }
    }.cast(MarginAsset::class.java).toRefCount()
}
