/*
 * Builds the right panel's view model for an activity. create ignores the requested class: it
 * fetches the activity's app component and resolves each dependency from it through that
 * dependency's factory. It then returns a RightPanelViewModelImpl built from them, cast unchecked
 * to the requested type.
 */
package com.quavenor.fragment.rightpanel.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import le.AppContextFactory
import appcontext.DelegateIdValueFactory
import app.ApplicationProvider
import bundle.BundleProvider
import context.ContextProvider
import debugmenu.DebugMenuViewModelFactory
import prefs.PrefsStoreFactory
import rightpanel.RightPanelViewModelImpl
import trading.TradingDependenciesFactory
import usecase.UseCaseFactory

internal class ActivityViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        val component = ApplicationProvider.appComponent(activity)
        val contextHolder = ContextProvider.contextHolder(component)
        val prefsStore = PrefsStoreFactory.prefsStore(component)
        val appContext = AppContextFactory.appContext(component)
        val delegateIdValue = DelegateIdValueFactory.delegateIdValue(component)
        val useCase = UseCaseFactory.useCase(component)
        val debugMenuViewModel = DebugMenuViewModelFactory.debugMenuViewModel(component)
        val tradingDependencies = TradingDependenciesFactory.tradingDependencies(component)
        BundleProvider.bundle(component)
        // The argument order differs from the order of resolution above: prefsStore is passed
        // third and contextHolder fourth.
        return RightPanelViewModelImpl(
            appContext,
            delegateIdValue,
            prefsStore,
            contextHolder,
            useCase,
            debugMenuViewModel,
            tradingDependencies
        ) as T
    }
}
