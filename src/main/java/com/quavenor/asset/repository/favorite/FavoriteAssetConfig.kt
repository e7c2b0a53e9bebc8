package com.quavenor.asset.repository.favorite

/**
 * The FAVORITE_ASSETS user setting's config: the favorite assets in the order they were added
 * (no items when the setting has none yet).
 */
data class FavoriteAssetConfig(
    val items: List<FavoriteAssetEntry> = emptyList()
)
