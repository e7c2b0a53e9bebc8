/*
 * Provides a suggestions view-model factory chosen by a fixed binding index given at construction.
 */
package io

import com.quavenor.domain_suggestions.ui.DomainSuggestionsViewModel
import javax.inject.Provider

/** The component's view-model factory binding number [index] (0: the email-domain suggestions'). */
class ViewModelFactoryProvider(
    private val viewModel: Provider<DomainSuggestionsViewModel>,
    private val index: Int
) : Provider<DomainSuggestionsViewModelFactory> {
    /**
     * Builds a new factory on every call; only index 0 is bound, so any other index throws on each
     * get.
     */
    override fun get(): DomainSuggestionsViewModelFactory = when (index) {
        0 -> DomainSuggestionsViewModelFactory(viewModel)
        else -> throw IllegalArgumentException("no binding $index")
    }
}
