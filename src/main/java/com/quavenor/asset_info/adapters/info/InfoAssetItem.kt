package com.quavenor.asset_info.adapters.info

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

/** A row of the asset-info list; its [id] is its place in the list. */
sealed class InfoAssetItem : Identifiable<Int>

/** The asset's title row; [text] is the description shown under it (empty while there is none). */
data class InfoAssetTitle(
    val title: String,
    val subtitle: String?,
    val image: String?,
    val minorUnits: Int,
    val isFavorite: Boolean?,
    val assetId: Int,
    val instrumentType: InstrumentType,
    val text: String
) : InfoAssetItem() {
    override val id: Int get() = ID

    companion object {
        const val ID = 0
    }
}
