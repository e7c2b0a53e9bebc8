/*
 * Stores favorite asset ids per instrument type in the current user's shared preferences. Reads go
 * through a memoizing cache whose stream re-reads the preferences each time the refresh processor
 * emits. Adds and removes run on the io scheduler as a locked read, copy, modify and write, and
 * emit a refresh only when the stored set actually changed.
 */
package com.quavenor.asset.repository

import android.content.SharedPreferences
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.prefs.SharedPrefs
import com.quavenor.core.util.Optional
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.processors.BehaviorProcessor
import cache.InstanceCache
import cache.MemoizingCache

/**
 * Implementation of the [FavoriteAssetDataSource] that stores favorite assets in the local storage.
 */
class FavoriteAssetLocalDataSource : FavoriteAssetDataSource {

    /**
     * Starting with Unit makes a new observer get a read at once; each later Unit makes every
     * cached stream re-read its ids.
     */
    private val refreshProcessor = BehaviorProcessor.createDefault(Unit)
    /**
     * The user is resolved on each emission, so a change of account shows on the next refresh.
     */
    private val favoriteIdsCache = MemoizingCache<InstrumentType, Optional<Set<Int>>, Set<Int>> { instrumentType ->
        refreshProcessor.map { UserPrefs.getPrefs().getFavoriteIds(instrumentType) }
    }

    override fun observeFavoriteIds(instrumentType: InstrumentType): Flowable<Set<Int>> {
        // The same local conversion is used as the key when writing, so instrument types that
        // convert to one local type share a single set.
        return favoriteIdsCache.get(instrumentType.toLocalInstrumentType())
    }

    override fun addFavorite(assetId: Int, instrumentType: InstrumentType): Completable {
        return CompletableFromAction {
            // Locking on the UserPrefs companion serializes add and remove, so concurrent calls
            // cannot overwrite each other's changes.
            UserPrefs.getPrefs().let { prefs -> synchronized(UserPrefs) {
                val key = instrumentType.toLocalInstrumentType()
                // The stored set is copied so it can be changed before saving.
                val ids = LinkedHashSet(prefs.getFavoriteIds(key))
                // Adding an id that is already present writes nothing and emits no refresh.
                if (assetId !in ids) {
                    ids += assetId
                    prefs.saveFavoriteIds(key, ids)
                    refreshProcessor.onNext(Unit)
                }
            } }
        }.subscribeOn(AppSchedulers.io)
    }

    override fun removeFavorite(assetId: Int, instrumentType: InstrumentType): Completable {
        return CompletableFromAction {
            UserPrefs.getPrefs().let { prefs -> synchronized(UserPrefs) {
                val key = instrumentType.toLocalInstrumentType()
                val ids = LinkedHashSet(prefs.getFavoriteIds(key))
                // remove returns false for an absent id, so nothing is written or refreshed.
                if (ids.remove(assetId)) {
                    prefs.saveFavoriteIds(key, ids)
                    refreshProcessor.onNext(Unit)
                }
            } }
        }.subscribeOn(AppSchedulers.io)
    }

    private class UserPrefs private constructor(private val userId: Long, private val prefs: SharedPreferences) {

        companion object {
            private val instanceCache = InstanceCache<UserPrefs, Long>(
                { userId: Long -> UserPrefs(userId, SharedPrefs.getSharedPreferences("IQOptions-user-$userId")) },
                { userPrefs: UserPrefs -> userPrefs.userId }
            )

            /**
             * The default user id is read from the account on every call.
             */
            fun getPrefs(userId: Long = CoreServices.account().userId): UserPrefs = instanceCache.get(userId)
        }

        /**
         * Ids are kept as strings under "<server value>:ids"; entries that do not parse as Int are
         * dropped and a missing key gives an empty set.
         */
        fun getFavoriteIds(instrumentType: InstrumentType): Set<Int> =
            prefs.getStringSet("${instrumentType.getServerValue()}:ids", null)
                ?.mapNotNullTo(mutableSetOf(), String::toIntOrNull) ?: emptySet()

        fun saveFavoriteIds(instrumentType: InstrumentType, ids: LinkedHashSet<Int>) {
            // apply updates the in-memory preferences at once, so the refresh right after the save
            // already reads the new ids.
            prefs.edit()
                .putStringSet("${instrumentType.getServerValue()}:ids", ids.mapTo(mutableSetOf(), Int::toString))
                .apply()
        }
    }
}
