/*
 * Builds the quantity-input dependency graph for one fragment by assigning the generated
 * component's providers by hand. Asset id and instrument type become fixed-value providers, and
 * the margin calculations are picked once from the instrument type. The remaining services come as
 * providers over two dependency sets taken from the app-level component. All of these meet in a
 * single view-model factory, and each field is assigned before any factory that reads it is
 * constructed.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity

import app.ApplicationProvider
import prefs.PrefsStoreFactory
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.phoneconfirmation.input.QuantityAssetUseCaseFactory
import common.application
import le.AppContextFactory
import dagger.internal.InstanceFactory
import quantityinput.DaggerQuantityComponent
import quantityinput.QuantityViewModelFactory

interface QuantityComponent {

    companion object {
        fun create(
            fragment: IQFragment,
            assetId: Int,
            instrumentType: InstrumentType
        ): QuantityComponent {
            val coreComponent = ApplicationProvider.get(fragment.application())

            // Chosen once per component from the instrument type and then wrapped as a fixed-value
            // provider, so every view model this component makes gets this one instance.
            val marginCalculations = MarginCalculations.get(instrumentType)

            val coreDeps = AppContextFactory.get(coreComponent)
            val assetDeps = PrefsStoreFactory.get(coreComponent)
            // Resolved here although its result is not used.
            AppContextFactory.get(coreComponent)

            // The generated component is wired field by field.
            val component = DaggerQuantityComponent()
            // Only the asset manager comes from the second dependency set; leverage, asset info,
            // balance, currency requests, formatter and trading settings all come from coreDeps.
            component.assetManagerProvider = DaggerQuantityComponent.AssetManagerProvider(assetDeps)
            component.leverageProvider = DaggerQuantityComponent.LeverageProvider(coreDeps)
            component.assetIdProvider = InstanceFactory.create(assetId)
            component.instrumentTypeProvider = InstanceFactory.create(instrumentType)
            val assetInfoProvider = DaggerQuantityComponent.AssetInfoProvider(coreDeps)
            component.assetUseCaseFactory = QuantityAssetUseCaseFactory(
                component.assetIdProvider,
                component.instrumentTypeProvider,
                assetInfoProvider
            )
            component.balanceProvider = DaggerQuantityComponent.BalanceProvider(coreDeps)
            val calculationsProvider = InstanceFactory.create(marginCalculations)
            val currencyRequestsProvider = DaggerQuantityComponent.CurrencyRequestsProvider(coreDeps)
            val formatterProvider = DaggerQuantityComponent.FormatterProvider(coreDeps)
            val tradingSettingsProvider = DaggerQuantityComponent.TradingSettingsProvider(coreDeps)
            // Arguments are positional and must follow the factory's constructor order: the stored
            // component fields come first, then the locals built just above.
            component.viewModelFactory = QuantityViewModelFactory(
                component.assetManagerProvider,
                component.leverageProvider,
                component.assetIdProvider,
                component.instrumentTypeProvider,
                component.assetUseCaseFactory,
                component.balanceProvider,
                calculationsProvider,
                currencyRequestsProvider,
                formatterProvider,
                tradingSettingsProvider
            )
            return component
        }
    }
}
