package assetsfeature

import app.AppComponent
import app.component
import com.quavenor.asset.repository.AssetFavoritesRepository
import com.quavenor.asset.repository.AssetFavoritesRepositoryImpl
import com.quavenor.asset.repository.FavoriteAssetLocalDataSource
import com.quavenor.asset.repository.FavoriteAssetRemoteDataSource
import com.quavenor.core.CoreServices
import javax.inject.Provider
import settings.UserSettingsManager

/**
 * The assets part as its screens reach it (the asset-info view model's factory): one app-wide
 * favorites repository, kept in the user's prefs or, with "watchlist-assets", in the server user
 * setting.
 */
class AssetComponent private constructor(private val app: AppComponent) {

    private val favorites by lazy {
        AssetFavoritesRepositoryImpl(
            CoreServices.features(),
            Provider { FavoriteAssetLocalDataSource() },
            Provider { FavoriteAssetRemoteDataSource(UserSettingsManager(app.coreDependencies().userSettingsRepository())) }
        )
    }

    fun favoritesRepository(): AssetFavoritesRepository = favorites

    companion object {
        /** The app's instance, kept by [app]. */
        @JvmStatic
        fun get(app: AppComponent): AssetComponent = app.component { AssetComponent(app) }
    }
}
