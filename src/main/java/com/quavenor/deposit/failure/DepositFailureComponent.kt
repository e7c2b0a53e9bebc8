/*
 * Wires up the deposit failure screen's view model. viewModel registers a ViewModelProvider
 * factory. On first request, that factory finds the enclosing DepositNavigatorFragment and takes
 * the selection and navigator view models from it. It also reads the optional error message
 * argument and asks a component from create for its view-model factory. create turns the core
 * dependencies into analytics, balance data and low-balance repository factories, and combines
 * them into the delegate factory the component holds.
 */
package com.quavenor.deposit.failure

import analytics.AnalyticsFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import balancedata.BalanceDataFactory
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import com.quavenor.low_balance.data.LowBalanceRepositoryFactory
import le.AppContextFactory
import dagger.internal.InstanceFactory
import uiext.ctx
import uiext.findParent

interface DepositFailureComponent {

    companion object {
        /**
         * ViewModelProvider calls this factory only when the fragment's store has no
         * DepositFailureViewModel yet, so the whole object graph is built once per store rather
         * than on every call.
         */
        fun viewModel(fragment: IQFragment): DepositFailureViewModel {
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The selection and navigator view models are resolved against this parent
                    // fragment, so the failure screen shares them with its navigator.
                    val depositNavigatorFragment = fragment.findParent(DepositNavigatorFragment::class.java, true)
                    val selectionViewModel = DepositSelectionViewModel.create(depositNavigatorFragment)
                    val navigatorViewModel = DepositNavigatorViewModel.create(depositNavigatorFragment)
                    // This is null when the screen was opened without a custom message, because
                    // getNavEntry puts the key only when a message is given.
                    val customErrorMessage = fragment.arguments?.getString(DepositFailureFragment.NAV_ARG_ERROR)
                    val component = DepositFailureComponent.create(fragment) as DepositFailureComponentImpl
                    return (component.factoryHolder.instance as DepositFailureViewModelFactory)
                        .create(customErrorMessage, selectionViewModel, navigatorViewModel) as T
                }
            }

            return ViewModelProvider(fragment.viewModelStore, factory).get(DepositFailureViewModel::class.java)
        }

        fun create(fragment: IQFragment): DepositFailureComponent {
            val coreDependencies = AppContextFactory.get(fragment.ctx)
            val component = DepositFailureComponentImpl()
            val analyticsProvider = DepositFailureComponentImpl.AnalyticsProvider(coreDependencies)
            val analyticsFactory = AnalyticsFactory(analyticsProvider)
            val balancesProvider = DepositFailureComponentImpl.BalancesProvider(coreDependencies)
            val currenciesProvider = DepositFailureComponentImpl.CurrenciesProvider(coreDependencies)
            val balanceDataFactory = BalanceDataFactory(balancesProvider, currenciesProvider)
            val lowBalanceFactory = LowBalanceRepositoryFactory(balanceDataFactory, 2)
            val delegateFactory = DepositFailureViewModelDelegateFactory(analyticsFactory, lowBalanceFactory)
            // The casts in viewModel depend on this holder containing a
            // DepositFailureViewModelFactoryImpl.
            component.factoryHolder = InstanceFactory.create(DepositFailureViewModelFactoryImpl(delegateFactory))
            return component
        }
    }
}
