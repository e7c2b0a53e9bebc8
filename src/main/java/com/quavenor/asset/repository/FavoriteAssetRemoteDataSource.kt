package com.quavenor.asset.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavenor.asset.repository.favorite.FavoriteAsset
import com.quavenor.asset.repository.favorite.FavoriteAssetConfig
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.usersettings.SettingsType
import com.quavenor.core.microservices.usersettings.request.GetSetting

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.internal.operators.single.SingleFlatMapCompletable

import settings.UserSettingsManager

class FavoriteAssetRemoteDataSource(
    private val userSettings: UserSettingsManager
) : FavoriteAssetDataSource {

    /**
     * Built once on first access and shared by all three methods; each emission turns the
     * favorites setting JSON into a FavoriteAssetConfig.
     */
    private val favoriteAssetConfigStream by lazy {
        val setting = GetSetting(SettingsType.FAVORITE_ASSETS)
        userSettings.observeSettings(setting)
            .flatMapSingle(FavoriteConfigMapper(setting))
            .map { config ->
                Gson().fromJson<FavoriteAssetConfig>(config.value, object : TypeToken<FavoriteAssetConfig>() {}.type)
            }
    }

    override fun setFavorite(assetId: Int, instrumentType: InstrumentType): Completable {
        val stream = favoriteAssetConfigStream
        // Takes the current config once and writes back an appended list together with the old
        // config; a pair already present is appended again.
        return SingleFlatMapCompletable(androidx.room.f.a(stream, stream)) { favoriteConfig: FavoriteAssetConfig ->
            val newConfig = FavoriteAssetConfig(favoriteConfig.items + FavoriteAsset(assetId, instrumentType))
            userSettings.update(favoriteConfig, newConfig)
        }
    }

    override fun removeFavorite(assetId: Int, instrumentType: InstrumentType): Completable {
        val stream = favoriteAssetConfigStream
        // List minus drops only the first entry equal to the pair; an absent pair leaves the list
        // unchanged but is still written.
        return SingleFlatMapCompletable(androidx.room.f.a(stream, stream)) { favoriteConfig: FavoriteAssetConfig ->
            val newConfig = FavoriteAssetConfig(favoriteConfig.items - FavoriteAsset(assetId, instrumentType))
            userSettings.update(favoriteConfig, newConfig)
        }
    }

    /**
     * Emits again whenever the setting changes; ids keep stored order and may repeat.
     */
    override fun observeFavoriteAssets(instrumentType: InstrumentType): Flowable<List<Int>> =
        favoriteAssetConfigStream
            .map { it.items }
            .map { items -> items.filter { it.type == instrumentType }.map { it.assetId } }
}
