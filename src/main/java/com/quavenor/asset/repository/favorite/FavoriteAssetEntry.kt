package com.quavenor.asset.repository.favorite

import com.quavenor.core.data.model.InstrumentType
import h6.b_2

/**
 * The annotated names "type" and "favoriteAssetId" differ from the Kotlin property names.
 */
data class FavoriteAssetEntry(
    @b_2("type")
    val instrumentType: InstrumentType,
    @b_2("favoriteAssetId")
    val assetId: Int
)
