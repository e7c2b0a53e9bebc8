package com.quavenor.leaderboard.ui.trade_room

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price.PendingPriceViewModel
import io.reactivex.Maybe
import javax.inject.Provider

/**
 * Makes the pending-price block's view model over the deal's side and its asset (the asset use case already
 * names the asset id, type and manager, which the graph also hands in).
 */
@Suppress("UNUSED_PARAMETER")
class PendingPriceViewModelFactory(
    private val orderSide: Provider<OrderSide>,
    private val asset: Provider<Maybe<Asset>>,
    instrumentType: Provider<InstrumentType>,
    assetId: Provider<Int>,
    private val isAlwaysEnabled: Provider<Boolean>,
    assetManager: Provider<AssetManager>
) : Provider<PendingPriceViewModel> {
    override fun get(): PendingPriceViewModel = PendingPriceViewModel(
        orderSide.get(),
        asset.get(),
        isAlwaysEnabled.get()
    )
}
