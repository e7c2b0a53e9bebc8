/*
 * Keeps a publish processor of asset expirations and a memoizing cache that gives each AssetParams
 * key its own stream derived from that processor. Per-user preference wrappers are created on
 * demand and cached by user id.
 */
package com.quavenor.asset.repository

import android.content.SharedPreferences
import cache.InstanceCache
import com.quavenor.asset.mediators.AssetParams
import com.quavenor.asset.model.AssetExpiration
import com.quavenor.core.data.prefs.SharedPrefs
import com.quavenor.core.util.Optional
import io.reactivex.processors.PublishProcessor
import rxcache.MemoizingCache

/**
 * Repository for the [AssetExpiration].
 */
object AssetExpirationRepository {

    private val expirationSubject = PublishProcessor.create<AssetExpiration>()
    /**
     * Every key's stream sees every published expiration and maps it to a present Optional only
     * when its params equal the key, otherwise to empty.
     */
    private val expirationCache = MemoizingCache<AssetParams, Optional<AssetExpiration>, AssetExpiration> { params ->
        expirationSubject.map { expiration ->
            if (expiration.params == params) Optional.of(expiration) else Optional.empty()
        }
    }

    private class UserPrefs private constructor(private val userId: Long, private val prefs: SharedPreferences) {
        companion object {
            /**
             * The cache builds a wrapper from a user id and reads the id back from a wrapper, so
             * each user id maps to one wrapper over that user's preference file.
             */
            private val instanceCache = InstanceCache<UserPrefs, Long>(
                { userId: Long -> UserPrefs(userId, SharedPrefs.getSharedPreferences("IQOptions-user-$userId")) },
                { userPrefs: UserPrefs -> userPrefs.userId }
            )

            fun getPrefs(userId: Long): UserPrefs = instanceCache.get(userId)
        }
    }
}
