/*
 * Assembles the onboarding feature's dependency graph by hand from the dependency sets found in a
 * ComponentHolder. Both create overloads resolve the holder from an Android Context and hand it to
 * assemble. Assemble looks up the core, promo centre, onboarding and settings dependencies, then
 * fills the fields of GeneralOnboardingComponentImpl in the order that each factory's inputs
 * require. The store, manager, coordinator and keyboard providers are wrapped in DoubleCheck and
 * cache their first instance, while the remaining providers are passed unwrapped.
 */
package com.quavenor.general_onboarding.di

import ae0.mapProvider
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.quavenor.general_onboarding.ui.trade_room_delegate.TradeRoomDelegateProvider
import com.quavenor.general_onboarding.ui.trade_room_delegate.TradeRoomDelegatesFactory
import com.quavenor.keyboard.KeyboardProvider
import com.quavenor.promo_centre.domain.PromoCentreUseCase
import com.quavenor.settings.di.SettingsModuleFactory
import com.quavenor.tradinghistory.closed.usecase.content.ContentUseCaseFactory
import componentholder.ComponentHolder
import componentholder.ComponentHolders
import coredi.CoreDependenciesLookup
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import onboardingdi.GeneralOnboardingComponentImpl
import onboardingdi.GeneralOnboardingComponentImpl.CoreAccountProvider
import onboardingdi.GeneralOnboardingComponentImpl.CoreBalanceProvider
import onboardingdi.GeneralOnboardingComponentImpl.OnboardingAnalyticsProvider
import onboardingdi.GeneralOnboardingComponentImpl.OnboardingConfigProvider
import onboardingdi.GeneralOnboardingComponentImpl.OnboardingDependencyProvider
import onboardingdi.GeneralOnboardingComponentImpl.OnboardingStatusProvider
import onboardingdi.GeneralOnboardingComponentImpl.PromoCentreDependencyProvider
import onboardingdi.GeneralOnboardingComponentImpl.SettingsDependencyProvider
import onboardingdi.GeneralOnboardingDependenciesLookup
import onboardingdi.OnboardingCoordinatorFactory
import onboardingdi.OnboardingManagerFactory
import onboardingstore.OnboardingStoreFactory
import onboardingusecase.OnboardingUseCaseFactory
import promocentredi.PromoCentreDependenciesLookup
import settingsdi.SettingsDependenciesLookup

interface GeneralOnboardingComponent {

    companion object {
        /**
         * Reads the Context from LocalContext, so this overload can only be called during
         * composition.
         */
        @Composable
        fun create(): GeneralOnboardingComponent {
            return assemble(ComponentHolders.from(LocalContext.current))
        }

        /**
         * Outside composition this overload does the same work from an explicit Context.
         */
        fun create(ctx: Context): GeneralOnboardingComponent {
            return assemble(ComponentHolders.from(ctx))
        }

        // Wires the component's providers from the dependencies found in the holder
        private fun assemble(holder: ComponentHolder): GeneralOnboardingComponent {
            // All four dependency sets are resolved before any provider is built.
            val coreDependencies = CoreDependenciesLookup.from(holder)
            val promoCentreDependencies = PromoCentreDependenciesLookup.from(holder)
            val onboardingDependencies = GeneralOnboardingDependenciesLookup.from(holder)
            val settingsDependencies = SettingsDependenciesLookup.from(holder)
            // Fields are assigned one at a time, and later factories read earlier fields. Moving
            // an assignment above a field it reads would pass that factory a field that has not
            // been set yet.
            val component = GeneralOnboardingComponentImpl()
            component.onboardingDependencyProvider = OnboardingDependencyProvider(onboardingDependencies)
            val promoCentreDependencyProvider = PromoCentreDependencyProvider(promoCentreDependencies)
            // DoubleCheck keeps the first store it creates, so the manager and the keyboard
            // provider share one store rather than each getting its own.
            component.onboardingStoreProvider = DoubleCheck.provider(OnboardingStoreFactory(promoCentreDependencyProvider))
            // The cached manager is passed to the use case, content, settings, trade room
            // delegates and promo centre factories below.
            component.onboardingManagerProvider = DoubleCheck.provider(OnboardingManagerFactory(component.onboardingStoreProvider))
            // Kept as a local rather than a component field, and shared by the use case, settings
            // and islamic delegate factories.
            val onboardingStatusProvider = OnboardingStatusProvider(onboardingDependencies)
            component.onboardingUseCaseProvider = OnboardingUseCaseFactory(
                component.onboardingDependencyProvider,
                component.onboardingManagerProvider,
                onboardingStatusProvider
            )
            val coreBalanceProvider = CoreBalanceProvider(coreDependencies)
            component.contentUseCaseProvider = ContentUseCaseFactory(component.onboardingManagerProvider, coreBalanceProvider, 2)
            component.onboardingConfigProvider = OnboardingConfigProvider(onboardingDependencies)
            val onboardingAnalyticsProvider = OnboardingAnalyticsProvider(onboardingDependencies)
            component.settingsProvider = SettingsModuleFactory(
                component.onboardingConfigProvider,
                component.onboardingManagerProvider,
                onboardingStatusProvider,
                onboardingAnalyticsProvider
            )
            val settingsDependencyProvider = SettingsDependencyProvider(settingsDependencies)
            val coreAccountProvider = CoreAccountProvider(coreDependencies)
            component.islamicDelegateProvider = TradeRoomDelegateProvider(
                settingsDependencyProvider,
                coreAccountProvider,
                onboardingStatusProvider
            )
            // trade room delegates keyed by use case
            val delegates = LinkedHashMap<String, TradeRoomDelegateProvider>(2)
            val islamicDelegateProvider = component.islamicDelegateProvider
            // A null provider stops assembly here with the message "provider", before it can enter
            // the delegate map.
            Preconditions.checkNotNull(islamicDelegateProvider, "provider")
            // "islamic" is the only key registered, so both consumers of delegatesProvider see a
            // one-entry map.
            delegates["islamic"] = islamicDelegateProvider
            val delegatesProvider = mapProvider(delegates)
            val tradeRoomDelegates = TradeRoomDelegatesFactory(
                component.onboardingConfigProvider,
                component.onboardingDependencyProvider,
                delegatesProvider,
                component.onboardingManagerProvider
            )
            // Receives the same delegatesProvider as tradeRoomDelegates, so both work from the
            // same set of keys.
            val promoCentreUseCase = PromoCentreUseCase(component.onboardingManagerProvider, delegatesProvider)
            // Cached, so every get on coordinatorProvider returns one coordinator built from the
            // use case, content, settings, trade room delegates and promo centre pieces.
            component.coordinatorProvider = DoubleCheck.provider(
                OnboardingCoordinatorFactory(
                    component.onboardingUseCaseProvider,
                    component.contentUseCaseProvider,
                    component.settingsProvider,
                    tradeRoomDelegates,
                    promoCentreUseCase
                )
            )
            // Draws on the same cached store instance as the manager.
            component.keyboardProvider = DoubleCheck.provider(KeyboardProvider(component.onboardingStoreProvider, 2))
            // The component is not kept anywhere here. Two create calls therefore yield two
            // separate graphs, each with its own cached store, manager, coordinator and keyboard.
            return component
        }
    }
}
