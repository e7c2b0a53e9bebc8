/*
 * Wires the islamic feature's objects by hand. It takes the core component from the application
 * and derives the core, navigation and islamic dependency sets from it. It then wraps each needed
 * dependency in a DaggerIslamicComponent provider and assigns the view-model providers onto a new
 * DaggerIslamicComponent. One navigation provider, analytics factory, repository provider and
 * balance mediator provider are handed to several view-model providers, so those view models draw
 * on the same sources.
 */
package com.quavenor.islamic.di

import android.content.Context
import com.quavenor.core.IndexedFactory
import le.AppContextFactory
import app.ApplicationProvider
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import factories.IndexedDependencyFactory
import islamicactivate.IslamicActivateViewModelProvider
import islamicdi.DaggerIslamicComponent
import islamicdi.IslamicActivationResultViewModelFactory
import islamicdi.IslamicDependenciesProvider
import islamicdi.IslamicViewModelFactory
import islamicinfo.IslamicInfoViewModelProvider
import islamicnavigation.FromPointsCalculatorUseCase
import islamicresult.IslamicActivationResultViewModelProvider
import islamicstatus.IslamicStatusViewModelProvider
import islamicswitch.IslamicSwitchViewModelProvider
import islamicusecases.GetIslamicCommissionUseCaseImpl
import islamicusecases.IslamicAccountSwitchUseCase
import islamicusecases.ShouldShowIslamicMenuTooltipUseCaseImpl
import islamicwelcome.IslamicWelcomeViewModelProvider
import navigationdeps.NavigationDependenciesProvider

abstract class IslamicComponent {

    abstract fun viewModelFactory(): IslamicViewModelFactory

    companion object {
        fun get(ctx: Context): IslamicComponent {
            // Every dependency set below is read from this core component, so the context must
            // reach an application that supplies it.
            val coreComponent = ApplicationProvider.coreComponent(ctx)
            val coreDependencies = AppContextFactory.get(coreComponent)
            val navigationDependencies = NavigationDependenciesProvider.get(coreComponent)
            val islamicDependencies = IslamicDependenciesProvider.get(coreComponent)
            val component = DaggerIslamicComponent()
            val coreNavigatorProvider = DaggerIslamicComponent.CoreNavigatorProvider(coreDependencies)
            val navigationProvider = DaggerIslamicComponent.NavigationProvider(navigationDependencies)
            // DoubleCheck.provider keeps the first instance it makes, so every view model built
            // from this component shares one navigation object and its command stream.
            val navigation = DoubleCheck.provider(FromPointsCalculatorUseCase(coreNavigatorProvider, navigationProvider))
            val statusProvider = DaggerIslamicComponent.IslamicStatusProvider(islamicDependencies)
            val analyticsProvider = DaggerIslamicComponent.AnalyticsProvider(coreDependencies)
            val analytics = IndexedFactory(analyticsProvider, 1)
            component.statusViewModelProvider = IslamicStatusViewModelProvider(navigation, statusProvider, analytics)
            val repository = DaggerIslamicComponent.IslamicRepositoryProvider(islamicDependencies)
            val preferencesProvider = DaggerIslamicComponent.PreferencesProvider(coreDependencies)
            val preferences = IndexedDependencyFactory(preferencesProvider, 1)
            // The tooltip use case is built once and passed to both the welcome and activate
            // providers.
            val shouldShowTooltip = ShouldShowIslamicMenuTooltipUseCaseImpl(repository, preferences, 0)
            val balanceMediator = DaggerIslamicComponent.BalanceMediatorProvider(coreDependencies)
            // The commission use case reads from the repository and the balance mediator and is
            // shared by the welcome and activate providers.
            val getCommission = GetIslamicCommissionUseCaseImpl(repository, balanceMediator)
            component.welcomeViewModelProvider =
                IslamicWelcomeViewModelProvider(navigation, shouldShowTooltip, statusProvider, getCommission, analytics)
            component.activateViewModelProvider =
                IslamicActivateViewModelProvider(navigation, getCommission, repository, shouldShowTooltip, analytics)
            component.infoViewModelProvider = IslamicInfoViewModelProvider(navigation, preferences, analytics)
            val accountProvider = DaggerIslamicComponent.AccountProvider(coreDependencies)
            val configurationProvider = DaggerIslamicComponent.ConfigurationProvider(coreDependencies)
            // Switching accounts needs the account and configuration providers from the core set
            // besides the islamic repository.
            val accountSwitch = IslamicAccountSwitchUseCase(accountProvider, repository, configurationProvider)
            component.switchViewModelProvider = IslamicSwitchViewModelProvider(navigation, accountSwitch)
            val resultProvider =
                IslamicActivationResultViewModelProvider(navigation, repository, balanceMediator, analytics)
            // Unlike the other view models, the result view model is exposed only through a
            // factory held in an InstanceFactory.
            component.activationResultFactoryProvider =
                InstanceFactory.create(IslamicActivationResultViewModelFactory(resultProvider))
            // Each call to get builds a fresh graph, so two calls give two separate navigation
            // singletons; a caller that wants them shared has to keep the returned component.
            return component
        }
    }
}
