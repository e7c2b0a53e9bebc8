package com.quavenor.fragment.orderexecuted

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import base.BaseViewModel
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.PortfolioManager

/**
 * The state of an order popup: the order's asset once loaded, and the order to open when "view
 * order" has loaded the portfolio with the asset (the portfolio follows [orderToOpen]).
 */
class PendingOrderExecutedViewModel : BaseViewModel() {

    val assetManager: AssetManager by lazy { AssetManager.Default }

    val asset = MutableLiveData<Asset>()

    private val opened = MutableLiveData<Pair<PortfolioManager, Asset>>()

    /** The portfolio and asset of the order to open; set by [onOrderLoaded]. */
    val orderToOpen: LiveData<Pair<PortfolioManager, Asset>> get() = opened

    /** The portfolio and the order's asset are loaded: opens the order (nothing without the asset). */
    fun onOrderLoaded(result: Pair<PortfolioManager, Asset?>) {
        val asset = result.second ?: return
        opened.value = result.first to asset
    }
}
