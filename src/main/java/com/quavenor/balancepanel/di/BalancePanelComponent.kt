/*
 * Builds the balance panel's dependency graph by hand from the application's AppComponent. The
 * fragment overload takes the hosting activity's application context and passes it to the main
 * overload. That overload fills the component's core, service, navigation module, navigation and
 * navigation factory providers. It then chains the repository, updater, sync use case, refresher,
 * selector, state holder, interactor, view-model factory, use case and button holder, each fed
 * objects built before it. The navigation providers are wrapped in DoubleCheck, so each yields one
 * cached instance.
 */
package com.quavenor.balancepanel.di

import aa.NavigationController
import aa.NavigationFactory
import aa.NavigationModule
import aa.NavigationProvider
import aa.NavigationTabsModule
import androidx.fragment.app.Fragment
import ba.BalanceButtonHolder
import ba.BalanceInteractor
import ba.BalanceRefresher
import ba.BalanceRepository
import ba.BalanceSelector
import ba.BalanceStateHolder
import ba.BalanceSyncUseCase
import ba.BalanceUpdater
import ba.BalanceUseCase
import ba.BalanceViewModelFactory
import ca.BalancePanelComponentImpl
import da.BalanceScreenModule
import app.AppComponent
import dagger.internal.DoubleCheck
import le.AppContextFactory
import ne.BackPressedHelper

internal interface BalancePanelComponent {

    companion object {

        /**
         * The application context must implement AppComponent, or the cast throws
         * ClassCastException.
         */
        fun create(f: Fragment): BalancePanelComponent =
            BackPressedHelper.getActivity(f).applicationContext.let { create(it as AppComponent) }

        fun create(appDependencies: AppComponent): BalancePanelComponent {
            val appContext = AppContextFactory.create(appDependencies)
            // Built by a second, identical call and passed only to ServiceModule, while appContext
            // feeds the core module and every dependency provider.
            val serviceDependencies = AppContextFactory.create(appDependencies)
            // The component's providers are wired by hand from the app dependencies
            val component = BalancePanelComponentImpl()
            component.coreProvider = BalancePanelComponentImpl.CoreModule(appContext)
            component.serviceProvider = BalancePanelComponentImpl.ServiceModule(serviceDependencies)
            // The navigation module comes from a shared singleton instance, wrapped so its
            // provider is memoized like the other navigation providers.
            component.navigationModuleProvider = DoubleCheck.provider(NavigationModule.InstanceHolder.INSTANCE)
            val navigationDependency = BalancePanelComponentImpl.NavigationDependencyProvider(appContext)
            val navigationProvider = DoubleCheck.provider(NavigationProvider(navigationDependency, 0))
            component.navigationProvider = navigationProvider
            val navigationFactory = DoubleCheck.provider(NavigationFactory(navigationProvider))
            component.navigationFactoryProvider = navigationFactory
            val repositoryDependency = BalancePanelComponentImpl.RepositoryDependencyProvider(appContext)
            val screenDependency = BalancePanelComponentImpl.ScreenDependencyProvider(appContext)
            // Read back from the component, so the screen module gets exactly the providers the
            // component holds.
            val coreProvider = component.coreProvider
            val serviceProvider = component.serviceProvider
            val navigationModule = component.navigationModuleProvider
            val balanceScreenModule = BalanceScreenModule(
                coreProvider,
                serviceProvider,
                navigationModule,
                navigationFactory,
                repositoryDependency,
                screenDependency
            )
            // From here on, order matters: each object takes ones built earlier. The sync use case
            // wraps the updater, which in turn wraps this repository.
            val balanceRepository = BalanceRepository(navigationFactory, repositoryDependency, navigationModule)
            val balanceUpdater = BalanceUpdater(balanceRepository, repositoryDependency, navigationModule, navigationFactory)
            val balanceSyncUseCase = BalanceSyncUseCase(balanceUpdater, navigationFactory, navigationModule, repositoryDependency)
            val refresherDependency = BalancePanelComponentImpl.RefresherDependencyProvider(appContext)
            // The refresher and the selector share the same sync use case and refresher
            // dependency.
            val balanceRefresher = BalanceRefresher(navigationFactory, navigationModule, balanceSyncUseCase, refresherDependency)
            val balanceSelector = BalanceSelector(navigationFactory, navigationModule, balanceSyncUseCase, refresherDependency)
            val balanceStateHolder = BalanceStateHolder(navigationModule, navigationFactory)
            val balanceInteractor = BalanceInteractor(screenDependency, balanceRefresher, balanceSelector, balanceStateHolder)
            val viewModelDependency = BalancePanelComponentImpl.ViewModelDependencyProvider(appContext)
            val balanceViewModelFactory = BalanceViewModelFactory(balanceInteractor, viewModelDependency, navigationModule, navigationFactory)
            val balanceUseCase = BalanceUseCase(balanceViewModelFactory, screenDependency, 0)
            val tabsDependency = BalancePanelComponentImpl.TabsDependencyProvider(appContext)
            val navigationTabsModule = NavigationTabsModule(tabsDependency, 0)
            val balanceButtonHolder = BalanceButtonHolder(balanceUseCase, navigationFactory, repositoryDependency, navigationTabsModule)
            // Of everything built, only the component is returned, carrying the five providers set
            // on it above.
            NavigationController(balanceScreenModule, balanceButtonHolder, navigationFactory)
            return component
        }

    }
}
