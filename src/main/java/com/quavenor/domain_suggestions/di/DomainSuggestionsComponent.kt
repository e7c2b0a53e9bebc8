/*
 * Builds and caches the domain suggestions dependency graph for a fragment. get stores the
 * component in the fragment's ViewModelStore, so one instance is created per store and reused
 * until that store is cleared. The private factory fills a fresh builder with core dependencies
 * from the application's AppComponent. It then wires the features, analytics and repository
 * providers into a DomainSuggestionsComponentImpl and combines them into the view model factory
 * provider. The analytics, repository and view model factory providers are memoized with
 * DoubleCheck, so each yields one shared instance per component.
 */
package com.quavenor.domain_suggestions.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import com.quavenor.core.di.ViewComponent
import le.AppContextFactory
import dagger.internal.DoubleCheck
import extensions.fragmentContext
import factories.DomainSuggestionsViewModelProvider
import io.DomainSuggestionsComponentImpl
import io.DomainSuggestionsViewModelFactory
import io.ViewModelFactoryProvider
import suggestions.DomainSuggestionsAnalyticsFactory
import suggestions.DomainSuggestionsRepositoryFactory

abstract class DomainSuggestionsComponent : ViewComponent() {
    interface Builder

    companion object {
        /**
         * Each access creates a new builder, so nothing is shared between calls.
         */
        private val builder: Builder
            get() = DomainSuggestionsComponentBuilder()

        fun get(f: Fragment): DomainSuggestionsComponent {
            // The application context must implement AppComponent, or this cast throws
            // ClassCastException.
            val appComponent = fragmentContext(f).applicationContext as AppComponent
            return ViewModelProvider(f.viewModelStore, ComponentFactory(appComponent))
                .get(DomainSuggestionsComponent::class.java)
        }

        private class ComponentFactory(val appComponent: AppComponent) : ViewModelProvider.Factory {
            /**
             * Ignores modelClass and always returns the component implementation, so it only suits
             * the DomainSuggestionsComponent lookup in get.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val componentBuilder = builder as DomainSuggestionsComponentBuilder
                componentBuilder.coreDependencies = AppContextFactory.provide(appComponent)
                val coreDependencies = componentBuilder.coreDependencies
                // Wire the component's providers by hand
                val component = DomainSuggestionsComponentImpl()
                component.featuresProvider = DomainSuggestionsComponentImpl.FeaturesProvider(coreDependencies)
                val coreAnalyticsProvider = DomainSuggestionsComponentImpl.CoreAnalyticsProvider(coreDependencies)
                component.analyticsProvider = DoubleCheck.provider(DomainSuggestionsAnalyticsFactory(coreAnalyticsProvider))
                component.repositoryProvider = DoubleCheck.provider(DomainSuggestionsRepositoryFactory())
                val viewModelProvider = DomainSuggestionsViewModelProvider(
                    component.featuresProvider,
                    component.analyticsProvider,
                    component.repositoryProvider
                )
                component.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryProvider(viewModelProvider, 0))
                return component as T
            }
        }
    }

    abstract fun getComponent(): DomainSuggestionsViewModelFactory
}
