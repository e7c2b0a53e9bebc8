package com.quavenor.asset.model.sort

import com.quavenor.asset.model.AssetSorting
import h6.b_2

/**
 * DTO.
 */
internal data class AssetSort(
    @b_2("type")
    val type: AssetSortType,
    @b_2("asc")
    val ascending: Boolean = true
) {
    companion object {
        /**
         * The direction comes from AssetSorting.isAscending, so the default of true is never used
         * here.
         */
        fun from(assetSorting: AssetSorting): AssetSort {
            return AssetSort(assetSorting.sortType, AssetSorting.isAscending(assetSorting))
        }
    }
}
