/*
 * Keeps a publish processor of asset sortings and a memoizing cache that gives each asset category
 * type its own stream derived from that processor. Per-user preference wrappers are created on
 * demand and cached by user id.
 */
package com.quavenor.asset.repository

import android.content.SharedPreferences
import cache.InstanceCache
import com.quavenor.asset.model.AssetCategoryType
import com.quavenor.asset.model.AssetSorting
import com.quavenor.core.data.prefs.SharedPrefs
import com.quavenor.core.util.Optional
import io.reactivex.processors.PublishProcessor
import rxcache.MemoizingCache

/**
 * Repository for the [AssetSorting].
 */
object AssetSortingRepository {

    private val sortingSubject = PublishProcessor.create<AssetSorting>()
    /**
     * Every key's stream sees every published sorting and maps it to a present Optional only when
     * its category type equals the key, otherwise to empty.
     */
    private val sortingCache = MemoizingCache<AssetCategoryType, Optional<AssetSorting>, AssetSorting> { categoryType ->
        sortingSubject.map { sorting ->
            if (sorting.categoryType == categoryType) Optional.of(sorting) else Optional.empty()
        }
    }

    private class UserPrefs private constructor(private val userId: Long, private val prefs: SharedPreferences) {
        companion object {
            private val instanceCache = InstanceCache<UserPrefs, Long>(
                { userId: Long -> UserPrefs(userId, SharedPrefs.getSharedPreferences("IQOptions-user-$userId")) },
                { userPrefs: UserPrefs -> userPrefs.userId }
            )

            fun getPrefs(userId: Long): UserPrefs = instanceCache.get(userId)
        }
    }
}
