/*
 * Wraps the view model's constructor as a Provider, so a graph can hand out fresh view models
 * built from three providers.
 */
package factories

import com.quavenor.domain_suggestions.data.DomainSuggestionsAnalytics
import com.quavenor.domain_suggestions.ui.DomainSuggestionsViewModel
import features.FeaturesProvider
import javax.inject.Provider
import suggestions.DomainSuggestionsRepository

/** A new [DomainSuggestionsViewModel] on each call. */
class DomainSuggestionsViewModelProvider(
    private val features: Provider<FeaturesProvider>,
    private val analytics: Provider<DomainSuggestionsAnalytics>,
    private val repository: Provider<DomainSuggestionsRepository>
) : Provider<DomainSuggestionsViewModel> {
    /**
     * Each provider is asked on every call, in the constructor's parameter order.
     */
    override fun get(): DomainSuggestionsViewModel = DomainSuggestionsViewModel(features.get(), analytics.get(), repository.get())
}
