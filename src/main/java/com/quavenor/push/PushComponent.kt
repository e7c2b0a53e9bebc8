/*
 * Builds the push dependency graph. create wraps core and asset dependencies in PushComponentImpl.
 * inject wires an FcmService by hand: it reads both dependency sets from the service's
 * application, composes providers into a PushManagerFactory, and assigns the resulting
 * pushServiceHolder and pushManager to the service.
 */
package com.quavenor.push

import com.quavenor.push.fcm.FcmService
import az.BenefitItem
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import f40.PushComponentBase
import f40.PushComponentImpl
import f40.PushHandlerProvider
import f40.PushManagerFactory
import f40.PushServiceHolder
import le.AppContextFactory
import le.CoreDependencies
import c9.AssetDependencies
import c9.PrefsStoreFactory
import app.AppComponent

interface PushComponent : PushComponentBase {
    companion object {

        fun create(coreDependencies: CoreDependencies, assetDependencies: AssetDependencies): PushComponent {
            return PushComponentImpl(coreDependencies, assetDependencies)
        }

        /**
         * The service's application must be an AppComponent; otherwise the cast throws
         * ClassCastException before anything is built or assigned.
         */
        fun inject(service: FcmService) {
            val app = service.application as AppComponent
            val core = AppContextFactory.coreDependencies(app)
            val assets = PrefsStoreFactory.assetDependencies(app)

            // Wires the push manager graph by hand from the app-level dependencies
            val contentProvider = PushComponentImpl.ContentDependencyProvider(core)
            val benefitItem = BenefitItem(contentProvider, 1)
            val assetProvider = PushComponentImpl.AssetDependencyProvider(assets)
            val handlerDependencyProvider = PushComponentImpl.HandlerDependencyProvider(core)
            val handlerProvider = PushHandlerProvider(assetProvider, handlerDependencyProvider)
            val contextProvider = PushComponentImpl.ManagerContextProvider(core)
            val featuresProvider = PushComponentImpl.ManagerFeaturesProvider(core)
            val schedulersProvider = PushComponentImpl.ManagerSchedulersProvider(core)
            val analyticsProvider = PushComponentImpl.ManagerAnalyticsProvider(core)
            val navigationProvider = PushComponentImpl.ManagerNavigationProvider(core)
            // DoubleCheck memoizes the factory's output, but the provider is local, so each inject
            // call still produces a new PushManager.
            val pushManagerProvider = DoubleCheck.provider(
                PushManagerFactory(
                    benefitItem,
                    handlerProvider,
                    contextProvider,
                    featuresProvider,
                    schedulersProvider,
                    analyticsProvider,
                    navigationProvider
                )
            )
            // The same appPrefs instance is handed to Preconditions.checkNotNullFromProvides and to the PushServiceHolder.
            val appPrefs = core.appPrefs()
            // Throws if appPrefs is null, so the service then gets neither a holder nor a manager.
            Preconditions.checkNotNullFromProvides(appPrefs)
            service.pushServiceHolder = PushServiceHolder(appPrefs)
            // The factory's result is cast to PushManager. By this point pushServiceHolder is
            // already set, so a failing cast leaves the service with a holder but no manager.
            service.pushManager = pushManagerProvider.get() as PushManager
        }
    }
}
