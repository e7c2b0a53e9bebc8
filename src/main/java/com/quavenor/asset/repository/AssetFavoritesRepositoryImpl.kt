/*
 * Sends favorite adds, removals and id queries to one data source. It picks the remote source when
 * the "watchlist-assets" feature is enabled and the local one otherwise. Each method passes its
 * arguments on unchanged and returns that source's result.
 */
package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import features.FeaturesProvider as FeatureSet
import io.reactivex.Completable
import io.reactivex.Flowable
import javax.inject.Provider

class AssetFavoritesRepositoryImpl(private val featuresProvider: FeatureSet,
                                   private val localDataSourceProvider: Provider<FavoriteAssetLocalDataSource>,
                                   private val remoteDataSourceProvider: Provider<FavoriteAssetRemoteDataSource>) : AssetFavoritesRepository {

    /**
     * The flag is read once, on first access, so later flag changes do not switch this instance's
     * source, and only the chosen provider's get() is called.
     */
    private val dataSource: FavoriteAssetDataSource by lazy {
        when {
            featuresProvider.isEnabled("watchlist-assets") -> remoteDataSourceProvider.get()
            else -> localDataSourceProvider.get()
        }
    }

    override fun addFavorite(id: Int, instrumentType: InstrumentType): Completable {
        return dataSource.addFavorite(id, instrumentType)
    }

    override fun removeFavorite(id: Int, instrumentType: InstrumentType): Completable {
        return dataSource.removeFavorite(id, instrumentType)
    }

    override fun getFavoriteAssetIds(instrumentType: InstrumentType): Flowable<Set<Int>> {
        return dataSource.observeFavoriteIds(instrumentType)
    }
}
