/*
 * Builds a KycDocumentViewModel from a step supplied per call plus nine injected providers.
 * KycDocumentViewModelAssistedFactory.create forwards its step here. Every call to get invokes
 * each provider's get(), so each call yields a new view model, and its dependencies are as fresh
 * or as shared as those providers make them.
 */
package documents

import com.quavenor.core.data.repository.KycRepository
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.kyc.document.KycDocumentViewModel
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.selection.KycSelectionViewModel
import session.SocketConnectionState
import com.quavenor.core.rx.DisposableUseCase
import documentrequests.DocumentRequests
import features.FeaturesProvider
import jumiodocuments.IxrerexDocumentsUseCase
import javax.inject.Provider
import navigation.NavigationChannel

/** Makes [KycDocumentViewModel] for a step from the injected providers (in its constructor's order). */
class KycDocumentViewModelFactory(
    private val navigation: Provider<NavigationChannel<DocumentNavigator>>,
    private val dvsRequests: Provider<DvsRequests>,
    private val kycRepository: Provider<KycRepository>,
    private val featuresProvider: Provider<FeaturesProvider>,
    private val disposableUseCase: Provider<DisposableUseCase>,
    private val documentRequests: Provider<DocumentRequests>,
    private val selectionViewModel: Provider<KycSelectionViewModel>,
    private val ixrerexDocumentsUseCase: Provider<IxrerexDocumentsUseCase>,
    private val socketConnectionState: Provider<SocketConnectionState>
) {
    /**
     * The arguments are passed by position, so their order must match KycDocumentViewModel's
     * constructor, with the step first.
     */
    fun get(step: KycCustomerStep): KycDocumentViewModel = KycDocumentViewModel(
        step, navigation.get(), dvsRequests.get(), kycRepository.get(), featuresProvider.get(), disposableUseCase.get(),
        documentRequests.get(), selectionViewModel.get(), ixrerexDocumentsUseCase.get(), socketConnectionState.get()
    )
}
