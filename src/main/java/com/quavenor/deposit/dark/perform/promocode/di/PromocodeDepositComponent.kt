/*
 * Builds the promocode deposit dependency graph by hand from a Context. The application component
 * yields the core, promocode and new-year theme components, and from these the code creates
 * providers and factories and stores them on a new PromocodeDepositComponentImpl. The
 * available-list, input and details factories all receive the same NavigationProvider, which
 * starts at PromocodeInputScreens.Initial, so their view models share one navigation provider. The
 * details factory reads several providers back from the component's fields, so those fields must
 * be assigned before it is built.
 */
package com.quavenor.deposit.dark.perform.promocode.di

import android.content.Context
import app.ApplicationProvider
import com.quavenor.debugmenu.debugmenu.feature.v2.PromocodeDetailsViewModelFactory
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputScreens
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputViewModelFactory
import com.quavenor.new_year_theme.NewYearThemeFactory
import components.PromocodeDepositComponentImpl
import components.PromocodeDetailsViewModelProvider
import components.PromocodeInputViewModelProvider
import le.AppContextFactory
import dagger.internal.DoubleCheck
import navigation.NavigationProvider
import promocodedependencies.PromocodeDependenciesFactory
import promocodes.AvailablePromocodesViewModelFactory

interface PromocodeDepositComponent {

    companion object {
        /**
         * Every call builds a fresh graph with fresh providers and caches nothing, so a caller
         * that needs one shared graph must keep the returned component.
         */
        fun get(ctx: Context): PromocodeDepositComponent {
            val appComponent = ApplicationProvider.get(ctx)
            val coreComponent = AppContextFactory.get(appComponent)
            val promocodeDependencies = PromocodeDependenciesFactory.create(appComponent)
            val newYearThemeComponent = NewYearThemeFactory.create(appComponent)

            // the component graph is wired by hand from the app-level dependencies
            val component = PromocodeDepositComponentImpl()
            // This provider is kept on the component as well as locally, because the details
            // factory below reads it from the component.
            val repositoryProvider = PromocodeDepositComponentImpl.RepositoryProvider(promocodeDependencies)
            component.repositoryProvider = repositoryProvider
            // This provider is not stored on the component; only the available-list factory holds
            // it.
            val timeLeftUseCaseProvider = PromocodeDepositComponentImpl.TimeLeftUseCaseProvider(promocodeDependencies)
            val errorParserProvider = PromocodeDepositComponentImpl.ErrorParserProvider(coreComponent)
            component.errorParserProvider = errorParserProvider
            val analyticsProvider = PromocodeDepositComponentImpl.AnalyticsProvider(promocodeDependencies)
            component.analyticsProvider = analyticsProvider
            val navigationProvider = NavigationProvider(PromocodeInputScreens.Initial)
            component.navigationProvider = navigationProvider
            val christmasSettingsProvider =
                PromocodeDepositComponentImpl.ChristmasSettingsProvider(newYearThemeComponent)
            component.availablePromocodesViewModelFactory = AvailablePromocodesViewModelFactory(
                repositoryProvider,
                timeLeftUseCaseProvider,
                errorParserProvider,
                analyticsProvider,
                navigationProvider,
                christmasSettingsProvider,
            )
            val inputUseCaseProvider = PromocodeDepositComponentImpl.InputUseCaseProvider(promocodeDependencies)
            val inputViewModelFactory = PromocodeInputViewModelFactory(inputUseCaseProvider, navigationProvider)
            // The input and details view model providers are wrapped with DoubleCheck.provider; the
            // available list factory is stored without it.
            component.inputViewModelProvider =
                DoubleCheck.provider(PromocodeInputViewModelProvider(inputViewModelFactory))
            val expirationTimeUseCaseProvider =
                PromocodeDepositComponentImpl.ExpirationTimeUseCaseProvider(promocodeDependencies)
            // The component fields hold the same provider objects as the locals given to the
            // available-list factory, so both factories share the repository, analytics, error
            // parser and navigation providers.
            val detailsViewModelFactory = PromocodeDetailsViewModelFactory(
                component.repositoryProvider,
                component.analyticsProvider,
                component.errorParserProvider,
                expirationTimeUseCaseProvider,
                component.navigationProvider,
            )
            // Through DoubleCheck.provider, every get returns the instance made by the first call,
            // once per component.
            component.detailsViewModelProvider =
                DoubleCheck.provider(PromocodeDetailsViewModelProvider(detailsViewModelFactory))
            return component
        }
    }
}
