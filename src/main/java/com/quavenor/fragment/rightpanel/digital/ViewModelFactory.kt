/*
 * Supplies DigitalRightPanelViewModel instances to ViewModelProvider by wiring their dependencies
 * from component holders. The app component is found from the fragment's scope, and the core,
 * instruments, promo and amount-calculator holders are then read from it. The open-position loader
 * instead comes from a right-panel component created for the hosting activity.
 */
package com.quavenor.fragment.rightpanel.digital

import amountcalculator.AmountCalculatorComponentHolder
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.fragment.rightpanel.di.RightPanelBinderComponent
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instrument.notaccepteddeals.GetNotAcceptedDealsExistenceUseCaseImpl
import corecomponent.CoreComponentHolder
import coreext.scopeOf
import digitalpanel.TickingMapperProvider
import instrumentscomponent.InstrumentsComponentHolder
import panelcomponent.RightPanelComponent
import promocomponent.PromoComponentHolder

class ViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {

    /**
     * modelClass is not inspected; the result is always a DigitalRightPanelViewModel, cast
     * unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every holder lookup below is keyed on this component. The amount-calculator holder is
        // fetched again for each of its three dependencies.
        val appComponent = ApplicationProvider.get(scopeOf(fragment))
        val coreComponent = CoreComponentHolder.get(appComponent)
        val instrumentsComponent = InstrumentsComponentHolder.get(appComponent)

        return DigitalRightPanelViewModel(
            buyHelper = BuyHelper,
            balanceMediator = coreComponent.balanceMediator(),
            featuresProvider = coreComponent.featuresProvider(),
            instrumentManager = instrumentsComponent.instrumentManager(),
            instrumentRepository = instrumentsComponent.instrumentRepository(),
            notAcceptedDealsFeature = GetNotAcceptedDealsExistenceUseCaseImpl.create(scopeOf(fragment)),

            higherPayoutsUseCase = PromoComponentHolder.get(appComponent).higherPayoutsUseCase(),
            tickingMapperProvider = TickingMapperProvider(),
            loaderOpenPositionUseCase = (RightPanelBinderComponent.create(fragment.requireActivity())
                as RightPanelComponent)
                .loaderOpenPositionUseCase(),
            amountValueUseCase = AmountCalculatorComponentHolder.get(appComponent).amountValueUseCase(),
            amountCalculatorVisibilityRepository =  AmountCalculatorComponentHolder.get(appComponent).visibilityRepository(),
            amountCalculatorLastValueRepository =  AmountCalculatorComponentHolder.get(appComponent).lastValueRepository(),
        )
                as T
    }
}
