package docselection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import com.quavenor.core.util.Optional
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.kyc.document.dvs.doc_selection.DVSDocSelectionComponent
import com.quavenor.kyc.document.dvs.doc_selection.DocTypeUseCaseImpl
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.google.gson.JsonObject
import com.quavenor.core.rx.DisposableUseCase
import le.CoreDependencies
import javax.inject.Provider
import navigation.NavigationChannel

/** The DVS document-type screen's component as dagger would generate it: its providers and view-model factory. */
class DocSelectionComponentImpl : DVSDocSelectionComponent {
    lateinit var requestsProvider: Provider<DvsRequests>
    lateinit var accountProvider: Provider<IQAccount>
    lateinit var navigatorFactoryProvider: Provider<DocSelectionNavigator>
    lateinit var navigationProvider: Provider<NavigationChannel<DocSelectionNavigator>>
    lateinit var disposableUseCaseProvider: Provider<DisposableUseCase>
    lateinit var analyticsProvider: Provider<DocSelectionAnalytics>
    lateinit var viewModelFactory: DocSelectionViewModelFactory

    /** The DVS requests (they need nothing from the core). */
    class DvsRequestsSourceProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<DvsRequests> {
        override fun get(): DvsRequests = object : DvsRequests {}
    }

    /** The signed-in account. */
    class AccountProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<IQAccount> {
        override fun get(): IQAccount = CoreServices.getAccount()
    }

    /** The screen's analytics, over the core's. */
    class AnalyticsSourceProvider(private val core: CoreDependencies) : Provider<DocSelectionAnalytics> {
        override fun get(): DocSelectionAnalytics = object : DocSelectionAnalytics {
            override fun trackDocTypeSelected(type: Optional<DocumentType?>) {
                val params = JsonObject()
                params.addProperty("type", type.value?.serverValue())
                core.analytics().trackEvent(params, "kyc_dvs-document-type_selected")
            }

            override fun trackShown() = core.analytics().trackEvent(name = "kyc_dvs-document-type_shown")
        }
    }
}

/** The document-type screen's navigator: the screen leads nowhere of its own (its flow goes on after the pick). */
class DocSelectionNavigatorFactory : Provider<DocSelectionNavigator> {
    override fun get(): DocSelectionNavigator = object : DocSelectionNavigator {}
}

/** Makes the screen's [DocTypeUseCaseImpl] from the graph's providers. */
class DocTypeUseCaseImplFactory(
    private val requests: Provider<DvsRequests>,
    private val account: Provider<IQAccount>,
    private val navigation: Provider<NavigationChannel<DocSelectionNavigator>>,
    private val disposableUseCase: Provider<DisposableUseCase>,
    private val analytics: Provider<DocSelectionAnalytics>,
) : Provider<DocTypeUseCase> {
    override fun get(): DocTypeUseCase =
        DocTypeUseCaseImpl(requests.get(), account.get(), navigation.get(), disposableUseCase.get(), analytics.get())
}

/** The document-type screen's model: its use case's state and its navigation channel. */
class DocSelectionViewModel(useCase: DocTypeUseCase, val navigation: NavigationChannel<DocSelectionNavigator>) :
    ViewModel(), DocTypeUseCase by useCase

/** The screen's view-model factory: it makes [DocSelectionViewModel]. */
class DocSelectionViewModelFactory(
    private val useCase: Provider<DocTypeUseCase>,
    private val navigation: Provider<NavigationChannel<DocSelectionNavigator>>,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(DocSelectionViewModel::class.java)) { "Unknown view model $modelClass" }
        return DocSelectionViewModel(useCase.get(), navigation.get()) as T
    }
}
