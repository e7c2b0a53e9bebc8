/*
 * Builds KycDocsTypeViewModel with its dependencies through a saved-state-aware factory, so the
 * SavedStateHandle it gets is the one holding its saved country. The fragment serves as the
 * saved-state owner, with no default arguments. create ignores key and modelClass and builds the
 * view model from the host's core dependencies, the selection view model for the fragment and a
 * new navigation channel.
 */
package com.quavenor.kyc.document.upload.selecttype

import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.quavenor.core.CoreServices
import com.quavenor.core.ResourceProvider
import com.quavenor.core.microservices.kyc.response.VerificationType
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.selection.KycSelectionViewModel
import le.AppContextFactory
import le.CoreDependencies
import navigation.NavigationChannel
import ne.BackPressedHelper
import ow.DocumentTypeResources
import ow.KycAnalytics
import ow.KycNavigation

class KycDocsTypeViewModelFactory(
    private val fragment: Fragment,
    private val type: VerificationType,
    private val documentParams: DocumentParams
) : AbstractSavedStateViewModelFactory(fragment, null) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Core dependencies are looked up from the fragment's host rather than the fragment
        // itself.
        val coreDependencies: CoreDependencies = AppContextFactory.get(BackPressedHelper.getHost(fragment))
        val viewModel =
            KycDocsTypeViewModel(
                documentParams,
                type,
                handle,
                KycSelectionViewModel.get(fragment),
                DocumentTypeResources(ResourceProvider(CoreServices.getAppContext())),
                kycDocumentRequests = coreDependencies.getKycDocumentRequests(),
                navigation = NavigationChannel<KycNavigation>(KycNavigation()),
                analytics = KycAnalytics(coreDependencies.analytics())
            )
        // The cast is unchecked, so this factory is correct only when KycDocsTypeViewModel is the
        // class requested, as KycDocsTypeViewModel.get does.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
