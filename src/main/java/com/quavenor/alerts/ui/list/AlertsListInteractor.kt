/*
 * Declares the two main-thread callbacks for adding an alert or opening an existing one, and a
 * global factory that builds them for a fragment.
 */
package com.quavenor.alerts.ui.list

import androidx.annotation.MainThread
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.useralerts.response.AssetAlert

/**
 * Перехватчик событий [AlertsListFragment].
 */
internal interface AlertsListInteractor {
    @MainThread
    fun onAddAlertClick()

    @MainThread
    fun onAlertClick(asset: Asset, alert: AssetAlert)

    /**
     * PROVIDER is lateinit, so reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * Провайдер перехватчика событий.
         */
        lateinit var PROVIDER: (fragment: AlertsListFragment) -> AlertsListInteractor
    }
}
