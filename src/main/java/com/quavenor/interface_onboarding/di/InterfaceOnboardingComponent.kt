/*
 * Assembles the screen-level onboarding component from a Context. It looks up core, popup, asset,
 * settings and feature dependencies from the application component and wraps each one in an
 * OnboardingComponentImpl adapter. It then builds the steps chain StepsBuilder to StepsProvider to
 * OnboardingSource, and passes settings, router, source, features and the screen factory into an
 * OnboardingInteractor, which is exposed through featureFactory. Each call builds a fresh graph;
 * only the looked-up dependencies come from outside it.
 */
package com.quavenor.interface_onboarding.di

import android.content.Context
import app.ApplicationProvider
import assets.PrefsStoreFactory
import com.quavenor.interface_onboarding.ui.onboarding.OnboardingInteractor
import com.quavenor.interface_onboarding.ui.onboarding.OnboardingScreenFactory
import components.OnboardingAppComponentProvider
import components.OnboardingComponentImpl
import components.OnboardingFeatureFactory
import components.OnboardingFeatures
import le.AppContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import popups.PopupsDependenciesProvider
import router.RouterFactory
import settings.SettingsStoreProvider
import source.OnboardingSource
import steps.StepsBuilder
import steps.StepsProvider

interface InterfaceOnboardingComponent {

    companion object {
        fun get(ctx: Context): InterfaceOnboardingComponent {
            val appComponent = ApplicationProvider.get(ctx)
            val coreDependencies = AppContextFactory.get(appComponent)
            val popupsDependencies = PopupsDependenciesProvider.get(appComponent)
            val assetDependencies = PrefsStoreFactory.get(appComponent)
            val settingsStore = SettingsStoreProvider.get(appComponent)
            // The as cast throws ClassCastException at runtime if the returned object does not
            // implement OnboardingFeatures.
            val features = OnboardingAppComponentProvider.get(appComponent) as OnboardingFeatures
            val component = OnboardingComponentImpl()
            val settingsProvider = OnboardingComponentImpl.SettingsProvider(settingsStore)
            // The router, source, steps and steps-config adapters all wrap the same
            // coreDependencies instance.
            val routerDependencyProvider = OnboardingComponentImpl.CoreRouterProvider(coreDependencies)
            val router = RouterFactory(routerDependencyProvider)
            val sourceDependencyProvider = OnboardingComponentImpl.CoreSourceProvider(coreDependencies)
            val stepsDependencyProvider = OnboardingComponentImpl.CoreStepsProvider(coreDependencies)
            val stepsConfigProvider = OnboardingComponentImpl.CoreStepsConfigProvider(coreDependencies)
            val stepsBuilder = StepsBuilder(stepsDependencyProvider, stepsConfigProvider, 0)
            val stepsProvider = StepsProvider(stepsBuilder, 0)
            // The source receives steps only through StepsProvider, which in turn reads them from
            // the builder.
            val source = OnboardingSource(sourceDependencyProvider, stepsProvider)
            val featuresProvider = OnboardingComponentImpl.FeaturesProvider(features)
            val assetsProvider = OnboardingComponentImpl.AssetsProvider(assetDependencies)
            val popupsProvider = OnboardingComponentImpl.PopupsProvider(popupsDependencies)
            // The screen factory takes only asset and popup access. The interactor receives it
            // through DoubleCheck.provider rather than directly.
            val screenFactory = OnboardingScreenFactory(assetsProvider, popupsProvider)
            val screenFactoryWrapper = DoubleCheck.provider(screenFactory)
            val interactor = OnboardingInteractor(
                settingsProvider,
                router,
                source,
                featuresProvider,
                screenFactoryWrapper
            )
            // InstanceFactory.create wraps the already built OnboardingFeatureFactory, so every
            // get on featureFactory returns that one object. The interactor therefore lives as
            // long as the component, and featureFactory is the only field this method assigns.
            component.featureFactory = InstanceFactory.create(OnboardingFeatureFactory(interactor))
            return component
        }
    }
}
