package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Where favorite assets are kept: the per-user prefs ([FavoriteAssetLocalDataSource]) or the
 * server user setting ([FavoriteAssetRemoteDataSource]).
 */
interface FavoriteAssetDataSource {

    fun addFavorite(assetId: Int, instrumentType: InstrumentType): Completable

    fun removeFavorite(assetId: Int, instrumentType: InstrumentType): Completable

    fun observeFavoriteIds(instrumentType: InstrumentType): Flowable<Set<Int>>
}
