/*
 * Assembles, by hand, the object graph behind the LF details, info and top bar view models.
 * Dependency sets are built from the application and wrapped as providers on a
 * DetailsComponentImpl. Those providers feed the position use cases, and the use cases feed the
 * three view-model factories. Providers that must be shared are wrapped in Dagger's DoubleCheck so
 * each yields one cached instance, and finished factories are wrapped with InstanceFactory.
 * Component fields are assigned before later steps read them back, so the statement order matters.
 */
package com.quavenor.portfolio.details.lightforex.di

import android.content.Context
import app.ApplicationProvider
import c9.PrefsStoreFactory
import balance.BalanceDependenciesFactory
import com.quavenor.portfolio.details.lightforex.DetailsLayoutDependencies
import com.quavenor.portfolio.details.lightforex.LFDetailsViewModelFactory
import com.quavenor.portfolio.details.lightforex.LFInfoViewModelFactory
import com.quavenor.portfolio.details.lightforex.LFTopBarViewModelFactory
import com.quavenor.portfolio.details.lightforex.usecase.PositionActionsUseCase
import com.quavenor.portfolio.details.lightforex.usecase.PositionDataUseCase
import com.quavenor.portfolio.details.lightforex.usecase.PositionRefreshUseCase
import com.quavenor.portfolio.details.lightforex.usecase.PositionStateUseCase
import com.quavenor.portfolio.details.lightforex.usecase.PositionStreamUseCase
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import detailsdi.BalanceMediator
import com.quavenor.widgets_compose.ui.ComposeStateHolder
import le.AppContextFactory
import detailsdi.BalanceProviderFactory
import detailsdi.CalculatorUseCase
import detailsdi.DetailsComponentImpl
import detailsdi.DetailsModule
import detailsdi.DetailsViewModelFactory
import detailsdi.DetailsViewModelProvider
import detailsdi.FormatterProviderFactory
import detailsdi.InfoViewModelProvider
import detailsdi.ResourcesProviderFactory
import detailsdi.StateProviderFactory
import detailsdi.StreamProviderFactory
import detailsdi.TabsIndicatorLambda
import detailsdi.TopBarViewModelProvider
import factories.PairedProviderFactory
import n70.QuotesComponentFactory
import quotesfactory.QuotesFactory
import signals.SignalCombiner

interface LFDetailsComponent {
    val headerProvider: DetailsViewModelFactory
    val infoProvider: CalculatorUseCase
    val topBarProvider: TabsIndicatorLambda

    companion object {
        /**
         * Each call builds a fresh graph, so DoubleCheck caching holds only within the returned
         * component, never across calls.
         */
        fun create(context: Context): LFDetailsComponent {
            // Every dependency set comes from the application that ApplicationProvider.provide
            // derives from the context. assetDependencies feeds only AssetsProvider, and
            // balanceDependencies feeds the currency and balance-stream providers.
            // coreDependencies feeds the portfolio, instruments, orders, account, settings and
            // preferences providers.
            val assetDependencies = PrefsStoreFactory.create(ApplicationProvider.provide(context))
            val balanceDependencies = BalanceDependenciesFactory.create(ApplicationProvider.provide(context))
            val coreDependencies = AppContextFactory.create(ApplicationProvider.provide(context))
            QuotesComponentFactory.create(ApplicationProvider.provide(context))
            val quotesRepository = QuotesFactory.create(ApplicationProvider.provide(context))

            // Builds the component and assigns its providers by hand
            val module = DetailsModule()
            val component = DetailsComponentImpl()
            component.portfolioProvider = DetailsComponentImpl.PortfolioProvider(coreDependencies)
            val instrumentsProvider = DetailsComponentImpl.InstrumentsProvider(coreDependencies)
            component.instrumentsProvider = instrumentsProvider
            val ordersProvider = DetailsComponentImpl.OrdersProvider(coreDependencies)
            component.ordersProvider = ordersProvider
            // DoubleCheck memoizes the paired instruments-and-orders value, so the data, actions,
            // state and refresh use cases and the details and info factories share one instance
            // per component.
            val combinedProvider = DoubleCheck.provider(PairedProviderFactory(instrumentsProvider, ordersProvider, 1))
            component.combinedProvider = combinedProvider
            // Reads back the field just set, so this is the same InstrumentsProvider object that
            // the stream factory, the state use case and the formatter factory are built on.
            val instruments = component.instrumentsProvider
            val streamUseCase = PositionStreamUseCase(StreamProviderFactory(module, instruments))
            val portfolio = component.portfolioProvider
            val dataUseCase = PositionDataUseCase(portfolio, combinedProvider, streamUseCase)
            val currencyProvider = DetailsComponentImpl.CurrencyProvider(balanceDependencies)
            component.currencyProvider = currencyProvider
            val actionsUseCase = PositionActionsUseCase(streamUseCase, combinedProvider, portfolio, currencyProvider)
            val orders = component.ordersProvider
            val stateUseCase = PositionStateUseCase(instruments, orders, combinedProvider)
            val assetsProvider = DetailsComponentImpl.AssetsProvider(assetDependencies)
            component.assetsProvider = assetsProvider
            // The details factory receives both this cached wrapper and the raw assetsProvider,
            // and only the wrapper is bound to hand back one instance per component.
            val assetsWrapper = DoubleCheck.provider(assetsProvider)
            val layoutDependencies = DetailsLayoutDependencies(FormatterProviderFactory(module, instruments))
            val refreshUseCase = PositionRefreshUseCase(combinedProvider)
            val quotesProvider = DetailsComponentImpl.QuotesProvider(quotesRepository)
            val quotesStreamProvider = DetailsComponentImpl.QuotesStreamProvider(quotesRepository)
            val accountProvider = DetailsComponentImpl.AccountProvider(coreDependencies)
            val balanceStreamProvider = DetailsComponentImpl.BalanceStreamProvider(balanceDependencies)
            val settingsProvider = DetailsComponentImpl.SettingsProvider(coreDependencies)
            // The same SignalCombiner instance is passed to both BalanceMediator and
            // BalanceProviderFactory.
            val signalCombiner = SignalCombiner(accountProvider, settingsProvider, portfolio)
            val preferencesProvider = DetailsComponentImpl.PreferencesProvider(coreDependencies)
            val balanceMediator = BalanceMediator(balanceStreamProvider, signalCombiner, preferencesProvider)
            val balanceFactory = BalanceProviderFactory(module, accountProvider, balanceMediator, signalCombiner, 0)
            val detailsFactory = LFDetailsViewModelFactory(
                dataUseCase,
                actionsUseCase,
                stateUseCase,
                assetsWrapper,
                assetsProvider,
                layoutDependencies,
                refreshUseCase,
                combinedProvider,
                quotesProvider,
                quotesStreamProvider,
                currencyProvider,
                balanceFactory
            )
            // InstanceFactory wraps the finished DetailsViewModelProvider, so the component field
            // returns that same object on every get.
            component.detailsFactoryProvider = InstanceFactory.create(DetailsViewModelProvider(detailsFactory))
            // component.combinedProvider is the DoubleCheck wrapper built above, so the info view
            // model shares the paired value with the details use cases.
            val infoFactory = LFInfoViewModelFactory(component.combinedProvider)
            component.infoFactoryProvider = InstanceFactory.create(InfoViewModelProvider(infoFactory))
            // Cached so the ComposeStateHolder and the top bar factory hold one shared state
            // object.
            val stateProvider = DoubleCheck.provider(StateProviderFactory(module))
            component.stateProvider = stateProvider
            val composeStateHolder = ComposeStateHolder(stateProvider)
            val resourcesFactory = ResourcesProviderFactory(module, 0)
            // The same ComposeStateHolder fills both of the first two parameters. The currency,
            // assets and portfolio providers are read back from the component, so they match those
            // used in the details graph.
            val topBarFactory = LFTopBarViewModelFactory(
                composeStateHolder,
                composeStateHolder,
                resourcesFactory,
                component.currencyProvider,
                stateProvider,
                component.assetsProvider,
                component.portfolioProvider
            )
            component.topBarFactoryProvider = InstanceFactory.create(TopBarViewModelProvider(topBarFactory))
            // All provider fields are assigned before the component reaches the caller as
            // LFDetailsComponent.
            return component
        }
    }
}
