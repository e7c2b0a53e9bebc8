package com.quavenor.fragment.orderexecuted

import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import viewmodel.BaseViewModel
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.details.PortfolioDetailsFragment.PortfolioDetailsNavigation

/**
 * The state of an order popup: the order's asset once loaded; "view order" opens the details of the
 * position the executed order opened ([onOrderLoaded]).
 */
class PendingOrderExecutedViewModel : BaseViewModel() {

    val assetManager: AssetManager by lazy { AssetManager.Default }

    val asset = MutableLiveData<Asset>()

    /** The portfolio and the order's asset are loaded: [open] gets the details of the position order [orderId] opened (nothing without the asset). */
    fun onOrderLoaded(result: Pair<PortfolioManager, Asset?>, orderId: String?, open: (NavigatorEntry) -> Unit) {
        if (result.second == null) return
        addDisposable(result.first.getOpenPositionsList().firstElement().subscribe({ positions ->
            positions.firstOrNull { p -> p.orderIds.any { it.toString() == orderId } }
                ?.let { open(PortfolioDetailsNavigation.positionDetails(it)) }
        }, { }))
    }
}
