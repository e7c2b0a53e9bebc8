package com.quavenor.asset.model

import com.quavenor.asset.model.sort.AssetSortType

/** How the assets of [categoryType] are sorted: by [sortType], ascending or not. */
data class AssetSorting(
    val categoryType: AssetCategoryType,
    val sortType: AssetSortType,
    private val ascending: Boolean,
) {
    companion object {
        fun isAscending(sorting: AssetSorting): Boolean = sorting.ascending
    }
}
