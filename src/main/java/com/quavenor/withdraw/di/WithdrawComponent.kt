/*
 * Builds a new withdrawal component on each call. It takes the application component from the
 * Context and wires the component's providers by hand. The app context feeds two chains: one ends
 * in the memoized primaryProvider, and the other joins a fresh WithdrawModule and the data source
 * into a memoized service provider. Both chains are then paired into combinedProvider, so
 * primaryProvider has to be assigned first.
 */
package com.quavenor.withdraw.di

import android.content.Context

import dagger.internal.DoubleCheck
import factories.CombinedProviderFactory

import com.google.android.material.appbar.c_2

import factories.IndexedDependencyFactory

import app.ApplicationProvider

import le.AppContextFactory

import datasource.DataSourceProvider

import modules.WithdrawModule


import withdrawcomponent.ModuleProviderFactory
import withdrawcomponent.PairedProviderFactory
import withdrawcomponent.ServiceProviderFactory
import withdrawcomponent.WithdrawComponentImpl

abstract class WithdrawComponent {

    companion object {
        /**
         * Nothing is cached across calls, so a caller that needs one shared graph has to keep the
         * returned component.
         */
        operator fun get(ctx: Context): WithdrawComponent {
            val appComponent = ApplicationProvider.from(ctx)
            val appContext = AppContextFactory.create(appComponent)
            val dataSource = DataSourceProvider.from(appComponent)
            val module = WithdrawModule()

            // Wires the component's providers together by hand
            val component = WithdrawComponentImpl()
            val contextProvider = WithdrawComponentImpl.ContextProvider(appContext)
            val indexedFactory = IndexedDependencyFactory(contextProvider, 1)
            val providerWrapper = c_2(indexedFactory)
            // DoubleCheck memoizes, so the wrapped factory runs at most once per component and
            // every later get returns that same instance.
            component.primaryProvider = DoubleCheck.provider(DoubleCheck.provider(providerWrapper))
            val serviceProvider = WithdrawComponentImpl.ServiceProvider(appContext)
            val moduleFactory = ModuleProviderFactory(module, 0)
            val dataProvider = WithdrawComponentImpl.DataProvider(dataSource)
            val combinedFactory = CombinedProviderFactory(serviceProvider, moduleFactory, dataProvider)
            val serviceLazyProvider = DoubleCheck.provider(ServiceProviderFactory(combinedFactory))
            // This is read back from the component so the pair holds the memoized provider
            // assigned above, which means it must come after that assignment.
            val primaryProvider = component.primaryProvider
            component.combinedProvider = DoubleCheck.provider(PairedProviderFactory(primaryProvider, serviceLazyProvider, 0))
            return component
        }
    }
}
