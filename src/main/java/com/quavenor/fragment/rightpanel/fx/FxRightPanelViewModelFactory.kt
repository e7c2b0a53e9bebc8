/*
 * Builds FxRightPanelViewModel by looking up each dependency from the application-level components
 * and the host activity. It makes a new view model on every call and never reads modelClass, so it
 * fits only that one type.
 */
package com.quavenor.fragment.rightpanel.fx

import amountcalculator.amountCalculatorComponent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import application.findAppComponent
import com.quavenor.fragment.rightpanel.di.RightPanelBinderComponent
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instrument.notaccepteddeals.GetNotAcceptedDealsExistenceUseCaseImpl
import components.LoaderOpenPositionComponent
import dependencies.findCoreDependencies
import di.DisposableContainer
import extensions.appContext

class FxRightPanelViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Both lookups go through the fragment's application context, so they resolve
        // application-wide objects rather than anything tied to this fragment.
        val appComponent = findAppComponent(fragment.appContext())
        val context = findCoreDependencies(fragment.appContext())

        // RightPanelBinderComponent is created from requireActivity, which throws if the fragment
        // is not attached to an activity, and its result must also implement
        // LoaderOpenPositionComponent or the cast fails. amountCalculatorComponent(appComponent)
        // is called once for each of the three calculator dependencies, and each view model gets
        // its own fresh DisposableContainer.
        return FxRightPanelViewModel(
            // the companion object of BuyHelper is itself a BuyHelper
            buyHelper = BuyHelper,
            notAcceptedDeals = GetNotAcceptedDealsExistenceUseCaseImpl.create(fragment.appContext()),
            loaderOpenPositionUseCase = (RightPanelBinderComponent.create(fragment.requireActivity())
                    as LoaderOpenPositionComponent).loaderOpenPositionUseCase(),
            amountValueUseCase = amountCalculatorComponent(appComponent).amountValueUseCase(),
            amountCalculatorLastValueRepository = amountCalculatorComponent(appComponent).lastValueRepository(),
            balanceMediator = context.balanceMediator(),
            disposable = DisposableContainer(),
            amountCalculatorVisibilityRepository = amountCalculatorComponent(appComponent).visibilityRepository()
        ) as T
    }
}
