/*
 * Assembles the switch-after-deposit graph by hand. get takes the app component from the context,
 * derives the core, balance and context components from it, and wraps each in a dependency
 * provider. It then joins a navigation provider and a balance module in ChangeBalanceFlow, which
 * becomes the component's view model provider. Each call builds a new graph.
 */
package com.quavenor.changebalanceafterdep.di

import android.content.Context
import app.ApplicationProvider
import context.ContextProvider
import balancedi.BalanceComponentProvider
import changebalance.ChangeBalanceBuilder
import changebalance.ChangeBalanceComponentBuilder
import com.quavenor.changebalanceafterdep.ui.delegate.ChangeBalanceAfterDepViewModel
import com.quavenor.tpsl.isolated.vm.TpslViewModelFactory
import le.AppContextFactory
import dagger.internal.DoubleCheck
import flows.ChangeBalanceFlow
import javax.inject.Provider
import modules.ChangeBalanceModule

abstract class ChangeBalanceAfterDepComponent {

    /** The switch-after-deposit view model the graph makes. */
    internal abstract val viewModelProvider: Provider<ChangeBalanceAfterDepViewModel>

    companion object {

        /**
         * Builds the component graph by hand from the app, core, balance and context components.
         */
        fun get(ctx: Context): ChangeBalanceAfterDepComponent {
            val appComponent = ApplicationProvider.provide(ctx)
            val coreAppComponent = AppContextFactory.create(appComponent)
            val rootComponent = BalanceComponentProvider.provide(appComponent)
            val contextComponent = ContextProvider.provide(appComponent)
            val module = ChangeBalanceBuilder()
            val component = ChangeBalanceComponentBuilder()
            val contextProvider = ChangeBalanceComponentBuilder.ContextDependencyProvider(contextComponent)
            val tpslFactory = TpslViewModelFactory(contextProvider, 2)
            // DoubleCheck.provider memoizes, so the factory's result is made on the first get and
            // the same object is returned on later gets within this graph.
            val navigationProvider = DoubleCheck.provider(tpslFactory)
            val balanceProvider = ChangeBalanceComponentBuilder.BalanceDependencyProvider(rootComponent)
            val servicesProvider = ChangeBalanceComponentBuilder.CoreServicesProvider(coreAppComponent)
            val analyticsProvider = ChangeBalanceComponentBuilder.CoreAnalyticsProvider(coreAppComponent)
            val balanceModule = ChangeBalanceModule(module, balanceProvider, servicesProvider, analyticsProvider, 2)
            // Each provider is built before the ones that take it. The flow is built last and is
            // what viewModelProvider serves.
            component.viewModelProvider = ChangeBalanceFlow(navigationProvider, balanceModule, 1)
            return component
        }
    }
}
