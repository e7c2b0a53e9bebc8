/*
 * Hand-wires the email-domain suggestions' dependency graph. The four provider fields are set from
 * outside and must be set before getComponent runs. The nested providers draw feature toggles and
 * analytics from the core dependencies.
 */
package io

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.domain_suggestions.data.DomainSuggestionsAnalytics
import com.quavenor.domain_suggestions.di.DomainSuggestionsComponent
import javax.inject.Provider
import le.CoreDependencies
import suggestions.DomainSuggestionsRepository

/** The email-domain suggestions' component, wired by hand in [DomainSuggestionsComponent.get]. */
class DomainSuggestionsComponentImpl : DomainSuggestionsComponent() {
    /**
     * Reading this or any of the three fields below before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var featuresProvider: Provider<features.FeaturesProvider>
    lateinit var analyticsProvider: Provider<DomainSuggestionsAnalytics>
    lateinit var repositoryProvider: Provider<DomainSuggestionsRepository>
    lateinit var viewModelFactoryProvider: Provider<DomainSuggestionsViewModelFactory>

    /**
     * Asks the provider on every call, so whether the factory is fresh or shared depends on the
     * provider assigned.
     */
    override fun getComponent(): DomainSuggestionsViewModelFactory = viewModelFactoryProvider.get()

    /** The core's feature toggles. */
    class FeaturesProvider(private val core: CoreDependencies) : Provider<features.FeaturesProvider> {
        override fun get(): features.FeaturesProvider = core.featuresProvider()
    }

    /** The core's analytics. */
    class CoreAnalyticsProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = core.analytics()
    }
}
