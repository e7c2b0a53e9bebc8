/*
 * Carries an asset sort type and direction for serialization; from builds one by copying the sort
 * type and asking AssetSorting whether it is ascending.
 */
package com.quavenor.asset.model.sort

import com.quavenor.asset.model.AssetSorting
import com.google.gson.annotations.SerializedName

/**
 * DTO.
 */
internal data class AssetSort(
    @SerializedName("type")
    val type: AssetSortType,
    @SerializedName("asc")
    val ascending: Boolean = true
) {
    companion object {
        fun from(assetSorting: AssetSorting): AssetSort {
            return AssetSort(assetSorting.sortType, AssetSorting.isAscending(assetSorting))
        }
    }
}
