package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * The user's favorite assets per instrument type (the asset-info favorite star adds and removes
 * them).
 */
interface AssetFavoritesRepository {

    fun addFavorite(id: Int, instrumentType: InstrumentType): Completable

    fun removeFavorite(id: Int, instrumentType: InstrumentType): Completable

    /** The favorite asset ids of [instrumentType], again on every change. */
    fun getFavoriteAssetIds(instrumentType: InstrumentType): Flowable<Set<Int>>
}
