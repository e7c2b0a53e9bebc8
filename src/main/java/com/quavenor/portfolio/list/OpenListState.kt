/*
 * Holds an immutable snapshot of the open-positions list: the currency, assets keyed by instrument
 * type and then by Int, the expanded group's id, and the shown items. Changes are made by copy,
 * and findPositions reads positions back out of a group item.
 */
package com.quavenor.portfolio.list

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import openlist.OpenGroupItem
import openlist.OpenListItem
import openlist.OpenPositionItem

data class OpenListState(
    val currency: Currency? = null,
    val assets: Map<InstrumentType, Map<Int, Asset>> = emptyMap(),
    val expandedOpenGroupId: String? = null,
    val items: List<OpenListItem> = emptyList()
) {
    fun findPositions(id: String?): List<com.quavenor.portfolio.position.Position> {
        // Yields an empty list when the id is null, no item has that id, or the match is not an
        // OpenGroupItem; children that are not OpenPositionItem are skipped.
        return id?.let { id -> (items.find { it.id == id } as? OpenGroupItem)?.let { it.positions.mapNotNull { item -> (item as? OpenPositionItem)?.position } } }
            ?: emptyList()
    }

    companion object {
        val EMPTY = OpenListState(currency = null, assets = emptyMap(), expandedOpenGroupId = null, items = emptyList())
    }
}
