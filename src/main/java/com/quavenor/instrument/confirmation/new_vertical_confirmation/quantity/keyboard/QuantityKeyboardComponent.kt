/*
 * Builds the quantity-keyboard dependency graph for one fragment by assigning the generated
 * component's providers by hand. Asset id, instrument type and the margin calculations picked from
 * the instrument type are fixed-value providers. The asset manager, currency requests and asset
 * info come from dependency sets of the app-level component. A preset use-case factory and a
 * keyboard-input use-case factory, the latter built on an asset use-case factory, are combined
 * into the view-model factory.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard

import app.ApplicationProvider
import prefs.PrefsStoreFactory
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.rollover.info.PresetUseCaseImplFactory
import common.application
import le.AppContextFactory
import dagger.internal.InstanceFactory
import keyboardinput.KeyboardInputUseCaseFactory
import quantitykeyboard.DaggerQuantityKeyboardComponent
import quantitykeyboard.KeyboardAssetUseCaseFactory
import quantitykeyboard.QuantityKeyboardViewModelFactory

interface QuantityKeyboardComponent {

    companion object {
        fun create(
            fragment: IQFragment,
            assetId: Int,
            instrumentType: InstrumentType
        ): QuantityKeyboardComponent {
            val coreComponent = ApplicationProvider.get(fragment.application())

            val marginCalculations = MarginCalculations.get(instrumentType)

            val coreDeps = AppContextFactory.get(coreComponent)
            val assetDeps = PrefsStoreFactory.get(coreComponent)

            // The generated component is wired field by field.
            val component = DaggerQuantityKeyboardComponent()
            component.assetIdProvider = InstanceFactory.create(assetId)
            component.instrumentTypeProvider = InstanceFactory.create(instrumentType)
            component.assetManagerProvider = DaggerQuantityKeyboardComponent.AssetManagerProvider(assetDeps)
            val calculationsProvider = InstanceFactory.create(marginCalculations)
            val currencyRequestsProvider = DaggerQuantityKeyboardComponent.CurrencyRequestsProvider(coreDeps)
            // This factory needs the asset id, instrument type and asset manager fields assigned
            // above, because it reads them when it is constructed.
            val presetUseCaseFactory = PresetUseCaseImplFactory(
                component.assetIdProvider,
                component.instrumentTypeProvider,
                component.assetManagerProvider,
                calculationsProvider,
                currencyRequestsProvider
            )
            val assetInfoProvider = DaggerQuantityKeyboardComponent.AssetInfoProvider(coreDeps)
            // Unlike the asset use-case factories in the other components, this one takes the
            // asset info provider first; the arguments are positional.
            val assetUseCaseFactory = KeyboardAssetUseCaseFactory(
                assetInfoProvider,
                component.assetIdProvider,
                component.instrumentTypeProvider
            )
            val inputUseCaseFactory = KeyboardInputUseCaseFactory(
                component.instrumentTypeProvider,
                assetUseCaseFactory,
                2
            )
            // Only the two use-case factories reach the view-model factory; every provider built
            // above reaches it through them.
            component.viewModelFactory = QuantityKeyboardViewModelFactory(presetUseCaseFactory, inputUseCaseFactory)
            return component
        }
    }
}
