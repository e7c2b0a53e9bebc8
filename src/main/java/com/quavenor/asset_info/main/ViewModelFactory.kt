/*
 * Builds InfoAssetMainViewModel with its favorites repository, alerts repository and margin
 * trading UI, each taken from its component for the given app component.
 */
package com.quavenor.asset_info.main

import alertsfeature.AlertsComponent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import assetsfeature.AssetComponent
import app.AppComponent
import features.FeaturesComponent

class ViewModelFactory(
    val appComponent: AppComponent
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so every request yields an InfoAssetMainViewModel through an
     * unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return InfoAssetMainViewModel(
            AssetComponent.get(appComponent).favoritesRepository(),
            AlertsComponent.get(appComponent).alertsRepository(),
            FeaturesComponent.get(appComponent).marginTradingUi()
        ) as T
    }
}
