/*
 * Assembles the promo centre component by hand from the application component reached through a
 * Context. get resolves each feature's dependencies, wraps them in small provider objects, and
 * stores the shared ones (repository, analytics, navigation, feature and seasonal settings) on the
 * component's fields. Those shared providers feed the navigator, the screen view model, the list
 * and the tabs factories, so these consumers hold the same provider instances. Order matters:
 * later steps read fields that earlier ones set, so each assignment must come before its first
 * use.
 */
package com.quavenor.promo_centre.di

import android.content.Context
import app.ApplicationProvider
import balancedi.BalanceComponentProvider
import com.quavenor.instrument.delegates.InstrumentDelegatesProvider
import com.quavenor.new_year_theme.NewYearThemeFactory
import com.quavenor.promo_centre.ui.list.banner.PromoCentreBannerProvider
import com.quavenor.tpsl.common.usecases.TpslUseCaseProvider
import contextdependencies.ContextProvider
import le.AppContextFactory
import featuredependencies.FeatureDependenciesProvider
import navigation.NavigationChannelProvider
import promocentredi.PromoCentreComponentImpl
import promocentredi.PromoCentreDependenciesProvider
import promocentredi.PromoCentreListFactoryProvider
import promocentredi.PromoCentreRouter
import promocentredi.PromoCentreScreenFactoryProvider
import promocentredi.PromoCentreTabsUseCaseProvider
import promocentrelist.PromoCentreListFactory
import promocentrenavigation.PromoCentreNavigatorFactory
import promocentrescreen.PromoCentreViewModelFactory
import promocentretabs.PromoCentreTabsUseCase
import promocode.PromocodeDependenciesProvider
import scope.ScopedProvider

/**
 * Only getRouter is declared here; the object that get returns is a PromoCentreComponentImpl,
 * which holds the provider fields assigned below.
 */
internal abstract class PromoCentreComponent {
    abstract fun getRouter(): PromoCentreRouter

    companion object {
        /**
         * Builds a new component on every call and caches nothing here, so a caller that needs a
         * single instance must keep the result.
         */
        fun get(ctx: Context): PromoCentreComponent {
            val applicationComponent = ApplicationProvider.create(ctx)
            val coreDependencies = AppContextFactory.create(applicationComponent)
            val featureDependencies = FeatureDependenciesProvider.create(applicationComponent)
            val contextProvider = ContextProvider.create(applicationComponent)
            val promoCentreDependencies = PromoCentreDependenciesProvider.create(applicationComponent)
            val promocodeDependencies = PromocodeDependenciesProvider.create(applicationComponent)
            val balanceComponent = BalanceComponentProvider.create(applicationComponent)
            val newYearThemeDependencies = NewYearThemeFactory.create(applicationComponent)

            // The component's providers are wired by hand here
            val component = PromoCentreComponentImpl()
            // The same repository provider object is passed to the tpsl, instrument, screen and
            // list providers, so they all share it.
            val repositoryProvider = PromoCentreComponentImpl.RepositoryProvider(promoCentreDependencies)
            component.repositoryProvider = repositoryProvider
            // These navigator-side providers wrap the same dependencies as the screen-side ones
            // further down, but they are separate objects given only to the navigator factory.
            val navigatorContextProvider = PromoCentreComponentImpl.NavigatorContextProvider(contextProvider)
            val navigatorCoreProvider = PromoCentreComponentImpl.NavigatorCoreProvider(coreDependencies)
            val navigatorCoreServiceProvider = PromoCentreComponentImpl.NavigatorCoreServiceProvider(coreDependencies)
            val navigatorCoreSettingsProvider = PromoCentreComponentImpl.NavigatorCoreSettingsProvider(coreDependencies)
            val sharedFeatureProvider = PromoCentreComponentImpl.SharedFeatureProvider(featureDependencies)
            component.sharedFeatureProvider = sharedFeatureProvider
            val navigatorBalanceProvider = PromoCentreComponentImpl.NavigatorBalanceProvider(balanceComponent)
            val navigatorFactory = PromoCentreNavigatorFactory(
                navigatorContextProvider,
                navigatorCoreProvider,
                navigatorCoreServiceProvider,
                navigatorCoreSettingsProvider,
                sharedFeatureProvider,
                navigatorBalanceProvider,
            )
            // The navigation channel provider is built over the navigator factory and stored; the
            // screen, list and tabs factories all receive this one provider.
            val navigationProvider = NavigationChannelProvider(navigatorFactory)
            component.navigationProvider = navigationProvider
            component.tpslUseCaseProvider = TpslUseCaseProvider(repositoryProvider, navigationProvider, 1)
            val analyticsProvider = PromoCentreComponentImpl.AnalyticsProvider(promoCentreDependencies)
            component.analyticsProvider = analyticsProvider
            component.instrumentDelegatesProvider = InstrumentDelegatesProvider(repositoryProvider, analyticsProvider, 1)
            val screenCoreProvider = PromoCentreComponentImpl.ScreenCoreProvider(coreDependencies)
            val screenCoreServiceProvider = PromoCentreComponentImpl.ScreenCoreServiceProvider(coreDependencies)
            val screenCoreSettingsProvider = PromoCentreComponentImpl.ScreenCoreSettingsProvider(coreDependencies)
            val screenBalanceProvider = PromoCentreComponentImpl.ScreenBalanceProvider(balanceComponent)
            val christmasSettingsProvider = PromoCentreComponentImpl.ChristmasSettingsProvider(newYearThemeDependencies)
            component.christmasSettingsProvider = christmasSettingsProvider
            val viewModelFactory = PromoCentreViewModelFactory(
                repositoryProvider,
                screenCoreProvider,
                screenCoreServiceProvider,
                screenCoreSettingsProvider,
                analyticsProvider,
                navigationProvider,
                screenBalanceProvider,
                christmasSettingsProvider,
            )
            // The screen factory provider is wrapped with ScopedProvider.wrap before it is stored,
            // as are the list and tabs providers below.
            component.screenFactoryProvider = ScopedProvider.wrap(PromoCentreScreenFactoryProvider(viewModelFactory))

            // The list needs a promocode expiration source and a banner provider built from core
            // and promo centre data; neither is stored on the component.
            val expirationTimeUseCaseProvider = PromoCentreComponentImpl.ExpirationTimeUseCaseProvider(promocodeDependencies)
            val bannerCoreProvider = PromoCentreComponentImpl.BannerCoreProvider(coreDependencies)
            val bannerDataProvider = PromoCentreComponentImpl.BannerDataProvider(promoCentreDependencies)
            val bannerProvider = PromoCentreBannerProvider(bannerCoreProvider, bannerDataProvider)
            // These arguments are read back from the component's fields, so the assignments above
            // must run first; moving this block earlier would pass fields that are not yet set.
            val listFactory = PromoCentreListFactory(
                component.repositoryProvider,
                expirationTimeUseCaseProvider,
                bannerProvider,
                component.analyticsProvider,
                component.navigationProvider,
                component.christmasSettingsProvider,
            )
            component.listFactoryProvider = ScopedProvider.wrap(PromoCentreListFactoryProvider(listFactory))

            // Tabs get their own core provider but share analytics and navigation with the list
            // and screen, and share the feature provider with the navigator.
            val tabsCoreProvider = PromoCentreComponentImpl.TabsCoreProvider(coreDependencies)
            val tabsUseCase = PromoCentreTabsUseCase(
                component.analyticsProvider,
                tabsCoreProvider,
                component.sharedFeatureProvider,
                component.navigationProvider,
            )
            component.tabsUseCaseProvider = ScopedProvider.wrap(PromoCentreTabsUseCaseProvider(tabsUseCase))
            return component
        }
    }
}
