package documentsdi

import com.quavenor.core.data.repository.KycRepository
import com.quavenor.core.microservices.kyc.response.document.NetverifyConfig
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.kyc.document.KycDocumentViewModel
import com.quavenor.kyc.document.di.KycDocumentsComponent
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.selection.KycSelectionViewModel
import session.SocketConnectionState
import com.quavenor.core.rx.DisposableUseCase
import documentrequests.DocumentRequests
import documents.DocumentNavigator
import documents.KycDocumentViewModelFactory
import features.FeaturesProvider
import le.CoreDependencies
import javax.inject.Provider
import navigation.NavigationChannel

/** The document steps' component as dagger would generate it: its providers, set by [KycDocumentsComponent.get]. */
class KycDocumentsComponentImpl : KycDocumentsComponent {
    lateinit var navigationProvider: Provider<NavigationChannel<DocumentNavigator>>
    lateinit var dvsRequestsProvider: Provider<DvsRequests>
    lateinit var kycRepositoryProvider: Provider<KycRepository>
    lateinit var featuresProviderProvider: Provider<FeaturesProvider>
    lateinit var disposableUseCaseProvider: Provider<DisposableUseCase>
    lateinit var documentRequestsProvider: Provider<DocumentRequests>
    lateinit var selectionViewModelProvider: Provider<KycSelectionViewModel>
    lateinit var ixrerexConfigProvider: Provider<NetverifyConfig?>
    lateinit var viewModelFactoryProvider: Provider<KycDocumentViewModelAssistedFactory>

    /** The DVS requests (an empty contract: the tree's DVS requests are another version's). */
    class DvsSourceProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<DvsRequests> {
        override fun get(): DvsRequests = object : DvsRequests {}
    }

    class KycRepositoryProvider(private val core: CoreDependencies) : Provider<KycRepository> {
        override fun get(): KycRepository = core.kycRepository() as KycRepository
    }

    class FeaturesProviderProvider(private val core: CoreDependencies) : Provider<FeaturesProvider> {
        override fun get(): FeaturesProvider = core.features()
    }

    /** The document requests (an empty contract written from its callers). */
    class DocumentRequestsProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<DocumentRequests> {
        override fun get(): DocumentRequests = object : DocumentRequests {}
    }

    /** The identity SDK's configuration: none is given, the SDK runs with its defaults. */
    class IxrerexConfigProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<NetverifyConfig?> {
        override fun get(): NetverifyConfig? = null
    }

    /** Whether the bus is connected. */
    class SocketConnectionStateProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<SocketConnectionState> {
        override fun get(): SocketConnectionState = object : SocketConnectionState {
            override val isConnected = com.quavenor.core.CoreServices.bus().observeState()
                .map { it == com.quavenor.core.connect.bus.IQBusState.CONNECTED }
        }
    }
}

/** The assisted factory the document step's screen asks for its view model. */
class KycDocumentViewModelAssistedFactory(private val factory: KycDocumentViewModelFactory) {
    fun create(step: KycCustomerStep): KycDocumentViewModel = factory.get(step)
}
