/*
 * Serves a PositionRepository for one closed position carried in its params. The position stream
 * emits that single position, and the asset stream maps it to its margin asset via AssetManager.
 */
package com.quavenor.portfolio.currency_conversion

import assets.AssetManager
import com.quavenor.core.ext.toRefCount
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.Assertions
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableRefCount

internal class ClosedPositionRepository(
    params: CurrencyConversionDetailParams,
    private val assetManager: AssetManager
) : PositionRepository {

    init {
        // Runs during construction, before the property initializers below cast params.
        Assertions.Checker.instance.check("", params is ClosedPositionParams)
    }

    /**
     * The cast throws ClassCastException for any other params type, whatever the check above did.
     */
    private val positionStream = Flowable.just((params as ClosedPositionParams).position)

    override val positions: Flowable<Position>
        get() = positionStream

    /**
     * The asset is looked up by instrument type and then by asset id. getValue fails when no entry
     * matches the id, and the cast fails for non-margin assets.
     */
    override val assetStream: FlowableRefCount<MarginAsset> = positionStream.X { position ->
        assetManager.getAssets(position.instrumentType)
            .map { assets -> assets.getValue(position.assetId) }
    }.cast(MarginAsset::class.java).toRefCount()
}
