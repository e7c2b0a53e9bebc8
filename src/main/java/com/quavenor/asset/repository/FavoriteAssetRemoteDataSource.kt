package com.quavenor.asset.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavenor.asset.repository.favorite.FavoriteAssetEntry as FavoriteAsset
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

    private val setting = GetSetting(SettingsType.FAVORITE_ASSETS)

    /**
     * Built once on first access and shared by all three methods; each emission turns the
     * favorites setting JSON into a FavoriteAssetConfig (an empty one for a null setting).
     */
    private val favoriteAssetConfigStream by lazy {
        userSettings.observeSettings(setting)
            .flatMapSingle(FavoriteConfigMapper(setting)::invoke)
            .map { config ->
                Gson().fromJson<FavoriteAssetConfig>(config.config, object : TypeToken<FavoriteAssetConfig>() {}.type)
                    ?: FavoriteAssetConfig()
            }
    }

    override fun addFavorite(assetId: Int, instrumentType: InstrumentType): Completable {
        val stream = favoriteAssetConfigStream
        // Takes the current config once and writes back the appended list; a pair already present
        // is appended again.
        return SingleFlatMapCompletable(stream.firstOrError()) { favoriteConfig: FavoriteAssetConfig ->
            val newConfig = FavoriteAssetConfig(favoriteConfig.items + FavoriteAsset(assetId = assetId, instrumentType = instrumentType))
            userSettings.update(setting, newConfig)
        }
    }

    override fun removeFavorite(assetId: Int, instrumentType: InstrumentType): Completable {
        val stream = favoriteAssetConfigStream
        // List minus drops only the first entry equal to the pair; an absent pair leaves the list
        // unchanged but is still written.
        return SingleFlatMapCompletable(stream.firstOrError()) { favoriteConfig: FavoriteAssetConfig ->
            val newConfig = FavoriteAssetConfig(favoriteConfig.items - FavoriteAsset(assetId = assetId, instrumentType = instrumentType))
            userSettings.update(setting, newConfig)
        }
    }

    /**
     * Emits again whenever the setting changes; ids keep stored order (a repeated id counts once).
     */
    override fun observeFavoriteIds(instrumentType: InstrumentType): Flowable<Set<Int>> =
        favoriteAssetConfigStream
            .map { it.items }
            .map { items -> items.filter { it.instrumentType == instrumentType }.mapTo(LinkedHashSet()) { it.assetId } }
}
