/*
 * Builds the pending-price dependency graph for one fragment by assigning the generated
 * component's providers by hand instead of through a builder. The fragment's application yields
 * the app-level component, and two dependency sets are taken from it. The caller's order side,
 * asset id, instrument type and enabled flag are wrapped as fixed-value providers. These feed an
 * asset use-case factory and then the view-model factory, and the component is returned as this
 * interface.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price

import app.ApplicationProvider
import prefs.PrefsStoreFactory
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.leaderboard.ui.trade_room.PendingPriceViewModelFactory
import common.ViewModelFactory
import common.application
import le.AppContextFactory
import dagger.internal.InstanceFactory
import pendingprice.DaggerPendingPriceComponent
import pendingprice.PendingPriceAssetUseCaseFactory

interface PendingPriceComponent {

    val viewModel: ViewModelFactory<PendingPriceViewModel>

    companion object {
        fun create(
            fragment: IQFragment,
            assetId: Int,
            instrumentType: InstrumentType,
            orderSide: OrderSide,
            isAlwaysEnabled: Boolean
        ): PendingPriceComponent {
            val coreComponent = ApplicationProvider.get(fragment.application())

            val coreDeps = AppContextFactory.get(coreComponent)
            val assetDeps = PrefsStoreFactory.get(coreComponent)

            // The generated component is wired field by field.
            val component = DaggerPendingPriceComponent()
            component.orderSideProvider = InstanceFactory.create(orderSide)
            component.assetIdProvider = InstanceFactory.create(assetId)
            component.instrumentTypeProvider = InstanceFactory.create(instrumentType)
            val assetInfoProvider = DaggerPendingPriceComponent.AssetInfoProvider(coreDeps)
            // The asset id and instrument type fields are read here, so they must be assigned
            // before this factory is built; the view-model factory below reads assetUseCaseFactory
            // the same way.
            component.assetUseCaseFactory = PendingPriceAssetUseCaseFactory(
                component.assetIdProvider,
                component.instrumentTypeProvider,
                assetInfoProvider
            )
            // The enabled-flag and asset-manager providers are used only by the view-model
            // factory, so they stay local instead of being stored on the component.
            val isAlwaysEnabledProvider = InstanceFactory.create(isAlwaysEnabled)
            val assetManagerProvider = DaggerPendingPriceComponent.AssetManagerProvider(assetDeps)
            component.viewModelFactory = PendingPriceViewModelFactory(
                component.orderSideProvider,
                component.assetUseCaseFactory,
                component.instrumentTypeProvider,
                component.assetIdProvider,
                isAlwaysEnabledProvider,
                assetManagerProvider
            )
            return component
        }
    }
}
