package verificationdi

import androidx.lifecycle.ViewModel
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.kyc.document.dvs.failed_verification.FailedVerificationComponent
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.tpsl.isolated.vm.ViewModelFactoryProvider
import le.CoreDependencies
import javax.inject.Provider

/** The DVS failed-verification screen's component as dagger would generate it. */
class FailedVerificationComponentImpl : FailedVerificationComponent {
    lateinit var requestsProvider: Provider<DvsRequests>
    lateinit var paramsProvider: Provider<DocumentParams>
    lateinit var viewModelFactoryProvider: ViewModelFactoryProvider

    /** The DVS requests (they need nothing from the core). */
    class RequestManagerProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<DvsRequests> {
        override fun get(): DvsRequests = object : DvsRequests {}
    }

    /** The core's dependency set. */
    class CommonProviderSource(private val deps: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = deps
    }

    /** The core's analytics. */
    class AnalyticsSourceProvider(private val deps: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = deps.analytics()
    }
}

/** The document's params, binding [id] of the graph: [az.BenefitItem]. */
typealias FailedVerificationParamsFactory<T> = az.BenefitItem<T>

/** The screen's analytics (the core's), as dagger's factory over [source]. */
class FailedVerificationAnalyticsFactory(private val source: Provider<IQAnalytics>) : Provider<IQAnalytics> {
    override fun get(): IQAnalytics = source.get()
}

/** The failed-verification screen's model: the document step it failed on, in the flow's [selection]. */
class FailedVerificationViewModel(
    val requests: DvsRequests,
    val params: DocumentParams,
    val selection: KycSelectionViewModel,
    val analytics: IQAnalytics,
) : ViewModel()
