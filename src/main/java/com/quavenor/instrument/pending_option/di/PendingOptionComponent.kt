/*
 * Assembles the pending-option dependency graph by hand, in the style of Dagger-generated code.
 * get pulls dependency holders from the application component and the instrument panel component,
 * and wraps each one in a small getter adapter. It then builds providers and factories in
 * dependency order and stores them on a fresh PendingOptionComponentImpl. DoubleCheck.provider
 * keeps the first instance it creates, so those objects are shared only within one component, and
 * each get call yields a new graph with its own instances.
 */
package com.quavenor.instrument.pending_option.di

import android.content.Context

import accounts.AccountDependenciesProvider

import app.ApplicationProvider

import com.quavenor.core.features.marginal.MarginalProviderFactory
import com.quavenor.instrument.InstrumentValueFactory
import com.quavenor.instrument.binary.presentation.expiration.vm.ExpirationStateFactory
import com.quavenor.instrument.di.InstrumentPanelComponent

import components.PendingOptionComponentImpl

import contexts.ContextProvider

import le.AppContextFactory

import dagger.internal.DoubleCheck
import domain.PendingCalculatorFactory
import domain.PendingInteractorFactory
import domain.PendingOptionStoreFactory
import domain.PendingPriceSourceFactory
import domain.PendingQuoteSourceFactory

import extras.ExtrasDependenciesProvider

import inject.SingleProviders

import markets.MarketDependenciesProvider

import screens.PendingNavigatorFactory
import screens.PendingNavigatorProvider
import screens.PendingRouterFactory
import screens.PendingViewModelsFactory

import usecases.UseCaseDependenciesProvider

import viewmodels.PendingPanelViewModelFactory
import viewmodels.PendingPriceViewModelFactory
import viewmodels.PendingTimeViewModelFactory

interface PendingOptionComponent {

    companion object {
        // Builds the component graph by hand from the app-level dependencies
        fun get(context: Context): PendingOptionComponent {
            // The panel component is resolved from the same context. Every other holder below is
            // derived from appComponent.
            val appComponent = ApplicationProvider.fromContext(context)
            val instrumentPanelComponent = InstrumentPanelComponent.get(context)
            // coreDependencies and tradingDependencies come from identical calls on the same
            // component. They feed different getter adapters below.
            val coreDependencies = AppContextFactory.fromComponent(appComponent)
            val contextHolder = ContextProvider.fromComponent(appComponent)
            val tradingDependencies = AppContextFactory.fromComponent(appComponent)
            ExtrasDependenciesProvider.fromComponent(appComponent)
            val accountDependencies = AccountDependenciesProvider.fromComponent(appComponent)
            val marketDependencies = MarketDependenciesProvider.fromComponent(appComponent)
            val useCaseDependencies = UseCaseDependenciesProvider.fromComponent(appComponent)

            val component = PendingOptionComponentImpl()
            // The router has to exist before the expiration state factory, which takes the router
            // provider as an input.
            val routerProvider = DoubleCheck.provider(PendingRouterFactory.InstanceHolder.INSTANCE)
            component.routerProvider = routerProvider
            // Getters that the component itself exposes are assigned to its fields; the others
            // exist only as constructor arguments to the factories below.
            val contextHolderGetter = PendingOptionComponentImpl.ContextHolderGetter(contextHolder)
            component.contextHolderGetter = contextHolderGetter
            val coreExpirationGetter = PendingOptionComponentImpl.CoreExpirationGetter(coreDependencies)
            val useCaseGetter = PendingOptionComponentImpl.UseCaseGetter(useCaseDependencies)
            val accountExpirationGetter = PendingOptionComponentImpl.AccountExpirationGetter(accountDependencies)
            val marketExpirationGetter = PendingOptionComponentImpl.MarketExpirationGetter(marketDependencies)
            // Expiration state is read by the panel, time and price view models, the interactor
            // and the navigator. Memoizing it gives all of them one instance within this
            // component.
            val expirationStateProvider = DoubleCheck.provider(
                ExpirationStateFactory(
                    contextHolderGetter,
                    coreExpirationGetter,
                    routerProvider,
                    useCaseGetter,
                    accountExpirationGetter,
                    marketExpirationGetter
                )
            )
            component.expirationStateProvider = expirationStateProvider
            // The option store is likewise shared by the three view model factories, the
            // interactor and viewModelsFactory.
            val optionStoreProvider = DoubleCheck.provider(PendingOptionStoreFactory())
            component.optionStoreProvider = optionStoreProvider
            val coreSharedGetter = PendingOptionComponentImpl.CoreSharedGetter(coreDependencies)
            component.coreSharedGetter = coreSharedGetter
            val accountQuoteGetter = PendingOptionComponentImpl.AccountQuoteGetter(accountDependencies)
            // The calculator takes this provider rather than an instance, so it resolves the same
            // memoized quote source as everything else here.
            val quoteSourceProvider = DoubleCheck.provider(PendingQuoteSourceFactory(accountQuoteGetter, 0))
            component.quoteSourceProvider = quoteSourceProvider
            val coreCalculatorGetter = PendingOptionComponentImpl.CoreCalculatorGetter(coreDependencies)
            val tradingSharedGetter = PendingOptionComponentImpl.TradingSharedGetter(tradingDependencies)
            component.tradingSharedGetter = tradingSharedGetter
            val calculatorProvider = DoubleCheck.provider(
                PendingCalculatorFactory(coreCalculatorGetter, coreSharedGetter, tradingSharedGetter, quoteSourceProvider)
            )
            component.calculatorProvider = calculatorProvider
            val accountPanelGetter = PendingOptionComponentImpl.AccountPanelGetter(accountDependencies)
            // The three view model factories are stored unwrapped, unlike the memoized stores and
            // sources they read from.
            val panelViewModelFactory = PendingPanelViewModelFactory(
                optionStoreProvider,
                coreSharedGetter,
                expirationStateProvider,
                quoteSourceProvider,
                calculatorProvider,
                accountPanelGetter
            )
            component.panelViewModelFactory = panelViewModelFactory
            val marketTimeGetter = PendingOptionComponentImpl.MarketTimeGetter(marketDependencies)
            val timeViewModelFactory = PendingTimeViewModelFactory(
                optionStoreProvider,
                tradingSharedGetter,
                marketTimeGetter,
                expirationStateProvider
            )
            component.timeViewModelFactory = timeViewModelFactory
            val tradingPriceGetter = PendingOptionComponentImpl.TradingPriceGetter(tradingDependencies)
            val corePriceGetter = PendingOptionComponentImpl.CorePriceGetter(coreDependencies)
            // priceSourceFactory is never stored on the component, so only the price view model
            // factory reaches it.
            val priceSourceFactory = PendingPriceSourceFactory(corePriceGetter, 0)
            val priceViewModelFactory = PendingPriceViewModelFactory(
                optionStoreProvider,
                tradingPriceGetter,
                tradingSharedGetter,
                priceSourceFactory,
                expirationStateProvider
            )
            component.priceViewModelFactory = priceViewModelFactory
            val instrumentPanelGetter = PendingOptionComponentImpl.InstrumentPanelGetter(instrumentPanelComponent)
            val coreInteractorGetter = PendingOptionComponentImpl.CoreInteractorGetter(coreDependencies)
            val coreValueGetter = PendingOptionComponentImpl.CoreValueGetter(coreDependencies)
            val marginalProviderFactory = MarginalProviderFactory(contextHolderGetter, 1)
            // instrumentValueFactory combines the core value getter with the marginal provider
            // factory. Only the interactor consumes it.
            val instrumentValueFactory = InstrumentValueFactory(coreValueGetter, marginalProviderFactory)
            // The interactor has ten inputs. It is built after all of them and before its two
            // consumers, viewModelsFactory and the navigator factory.
            val interactorProvider = DoubleCheck.provider(
                PendingInteractorFactory(
                    instrumentPanelGetter,
                    coreInteractorGetter,
                    coreSharedGetter,
                    instrumentValueFactory,
                    tradingPriceGetter,
                    tradingSharedGetter,
                    quoteSourceProvider,
                    calculatorProvider,
                    expirationStateProvider,
                    optionStoreProvider
                )
            )
            component.interactorProvider = interactorProvider
            // Bundles the three screen factories with the interactor and the option store.
            component.viewModelsFactory = PendingViewModelsFactory(
                panelViewModelFactory,
                timeViewModelFactory,
                priceViewModelFactory,
                interactorProvider,
                optionStoreProvider
            )
            val coreNavigatorGetter = PendingOptionComponentImpl.CoreNavigatorGetter(coreDependencies)
            val marketNavigatorGetter = PendingOptionComponentImpl.MarketNavigatorGetter(marketDependencies)
            val navigatorFactory = PendingNavigatorFactory(
                coreNavigatorGetter,
                tradingSharedGetter,
                coreSharedGetter,
                quoteSourceProvider,
                expirationStateProvider,
                interactorProvider,
                marketNavigatorGetter
            )
            // Built last because it needs the interactor. Wrapped with SingleProviders.single,
            // unlike the DoubleCheck.provider used above.
            component.navigatorProvider = SingleProviders.single(PendingNavigatorProvider(navigatorFactory))
            return component
        }
    }
}
