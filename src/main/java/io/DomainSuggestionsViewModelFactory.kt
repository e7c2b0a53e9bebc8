/*
 * Adapts a view-model provider to ViewModelProvider.Factory so that a ViewModelProvider can build
 * the suggestions view model.
 */
package io

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.domain_suggestions.ui.DomainSuggestionsViewModel
import javax.inject.Provider

/** Makes the email-domain suggestions' view model for a ViewModelStore. */
class DomainSuggestionsViewModelFactory(private val viewModel: Provider<DomainSuggestionsViewModel>) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: every request gets the suggestions view model, cast unchecked to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel.get() as T
}
