/*
 * Builds the dependency component for the KYC welcome screen by hand and caches it in the
 * fragment's ViewModelStore, so calls for the same store share one instance. The factory pulls
 * app-level dependencies from the application's AppComponent. It assembles providers into a
 * navigator factory and a view model factory, then stores the resulting assisted factory on the
 * component. The fragment later reads that assisted factory through getWelcomeNavigator.
 */
package com.quavenor.kyc.welcome

import aa.IndexedFactory
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.di.ViewComponent
import app.AppComponent
import dagger.internal.InstanceFactory
import extensions.FragmentExtensions
import h10.ContextProvider
import kx.KycWelcomeComponentImpl
import kx.KycWelcomeViewModelFactory
import kx.NavigatorFactory
import le.AppContextFactory
import lx.KycWelcomeViewModelAssistedFactory
import lx.KycWelcomeViewModelAssistedFactoryImpl
import n7.DependencyLookup
import n7.TradeRoomDependencies

abstract class KycWelcomeComponent : ViewComponent() {

    companion object {

        fun get(f: Fragment): KycWelcomeComponent {
            val applicationContext = FragmentExtensions.contextOf(f).applicationContext
            // The application context must implement AppComponent. Otherwise this cast throws
            // ClassCastException.
            val appDependencies = applicationContext as AppComponent
            // The factory runs only if the store holds no component yet; otherwise the cached one
            // is returned.
            return ViewModelProvider(f.viewModelStore, WelcomeComponentFactory(appDependencies))
                .get(KycWelcomeComponent::class.java)
        }

        private class WelcomeComponentFactory(private val appDependencies: AppComponent) : ViewModelProvider.Factory {

            /**
             * Ignores modelClass and always returns this component; the unchecked cast relies on
             * callers asking for KycWelcomeComponent.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val appContext = AppContextFactory.create(appDependencies)
                ContextProvider.from(appDependencies)
                val tradingDependencies = DependencyLookup.from(appDependencies)
                // Throws IllegalStateException when the registry has no TradeRoomDependencies
                // entry. The entry's get() result is then cast, which throws ClassCastException if
                // it is another type.
                val tradeRoomSource = appDependencies.dependencyRegistry().find(TradeRoomDependencies::class.java)
                    ?: throw IllegalStateException("No dependency found for ${TradeRoomDependencies::class.java}")
                val tradeRoomDependencies = tradeRoomSource.get() as TradeRoomDependencies

                // Wires the component's providers by hand
                val component = KycWelcomeComponentImpl()
                val coreProvider = KycWelcomeComponentImpl.CoreDependencyProvider(appContext)
                val tradeRoomProvider = KycWelcomeComponentImpl.TradeRoomDependencyProvider(tradeRoomDependencies)
                val tradingProvider = KycWelcomeComponentImpl.TradingDependencyProvider(tradingDependencies)
                // This one sharedProvider instance feeds both the navigator factory and the view
                // model factory.
                val sharedProvider = KycWelcomeComponentImpl.SharedDependencyProvider(appContext)
                val navigatorFactory = NavigatorFactory(coreProvider, tradeRoomProvider, tradingProvider, sharedProvider)
                val analyticsProvider = KycWelcomeComponentImpl.AnalyticsDependencyProvider(appContext)
                val analyticsFactory = IndexedFactory(analyticsProvider, 1)
                val featuresProvider = KycWelcomeComponentImpl.FeaturesDependencyProvider(appContext)
                val resourcesProvider = KycWelcomeComponentImpl.ResourcesDependencyProvider(appContext)
                val viewModelFactory = KycWelcomeViewModelFactory(
                    navigatorFactory,
                    analyticsFactory,
                    featuresProvider,
                    resourcesProvider,
                    sharedProvider
                )
                // InstanceFactory wraps a single prebuilt assisted factory, so every lookup
                // through viewModelFactoryProvider yields that same object.
                component.viewModelFactoryProvider = InstanceFactory.create(KycWelcomeViewModelAssistedFactoryImpl(viewModelFactory))
                return component as T
            }
        }
    }

    /**
     * The fragment passes this result, together with the parsed params, to
     * KycWelcomeViewModelProviderFactory to build its view model.
     */
    internal abstract fun getWelcomeNavigator(): KycWelcomeViewModelAssistedFactory
}
