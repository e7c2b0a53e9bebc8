/*
 * Holds one favorite asset as its instrument type and id, read and written by Gson under the names
 * "type" and "favoriteAssetId".
 */
package com.quavenor.asset.repository.favorite

import com.quavenor.core.data.model.InstrumentType
import com.google.gson.annotations.SerializedName

data class FavoriteAssetEntry(
    @SerializedName("type")
    val instrumentType: InstrumentType,
    @SerializedName("favoriteAssetId")
    val assetId: Int
)
