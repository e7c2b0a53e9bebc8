package com.quavenor.portfolio.list

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import assets.displayName
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.portfolio.position.Position

/** The open positions grouped by asset, as the horizontal portfolio's margin tab lists them. */
internal object PortfolioListStreams {

    /** One group per asset, in order of first appearance; the expanded group's positions follow it. */
    fun groups(positions: List<Position>, assets: Map<InstrumentType, Map<Int, Asset>>, expandedId: String?): List<openlist.OpenListItem> =
        positions.groupBy { "${it.instrumentType.name}:${it.assetId}" }.flatMap { (id, group) ->
            val name = nameOf(group.first(), assets)
            val rows = group.map { OpenPositionRow(it, name) }
            val header = OpenGroupRow(id, name, rows, expanded = id == expandedId)
            if (header.expanded) listOf(header) + rows else listOf(header)
        }

    private fun nameOf(identifier: AssetIdentifier, assets: Map<InstrumentType, Map<Int, Asset>>): String =
        assets[identifier.instrumentType]?.get(identifier.assetId)?.displayName() ?: "#${identifier.assetId}"
}
