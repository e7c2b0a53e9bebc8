/*
 * Wires the DVS form screen's object graph by hand as providers. The nested providers turn the
 * core dependencies into the requests, analytics, account, error texts and country repository.
 * DVSSendingUseCaseFactory builds the sending use case from ten providers, and
 * DVSFormViewModelFactory asks its four providers for the view model's parts on every create. The
 * lateinit provider fields must be assigned before anything reads them.
 */
package dvsform

import com.google.gson.JsonObject
import com.quavenor.app.IQApp
import com.quavenor.core.CommonProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.kyc.document.dvs.form.DVSFormComponent
import com.quavenor.kyc.document.dvs.form.DVSFormParams
import com.quavenor.kyc.document.dvs.form.DVSSendingUseCaseImpl
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.welcome.countryselector.countryRepository
import com.quavenor.core.data.repository.CountryRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import unnamed.DVSFormDeps
import unnamed.DVSFormViewModel
import le.CoreDependencies

/** The DVS form screen's component as dagger would generate it: its providers and view-model factory. */
class DVSFormComponentImpl : DVSFormComponent {
    /**
     * Reading any of these, or dependencies, before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var disposableUseCaseProvider: Provider<DisposableUseCase>
    lateinit var requestsProvider: Provider<DvsRequests>
    lateinit var paramsProvider: Provider<DVSFormParams>
    lateinit var navigationProvider: Provider<DVSFormNavigation>
    lateinit var analyticsProvider: Provider<DVSFormAnalytics>
    lateinit var formUseCaseProvider: Provider<DVSFormUseCase>
    lateinit var viewModelFactoryProvider: DVSFormViewModelFactory

    /** What the form screen's view model is made of. */
    val dependencies: DVSFormViewModelFactory get() = viewModelFactoryProvider

    /** The DVS requests (they need nothing from the core). */
    class RequestManagerProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<DvsRequests> {
        /**
         * Each get returns a new object that keeps all of DvsRequests' default members.
         */
        override fun get(): DvsRequests = object : DvsRequests {}
    }

    /** The screen's analytics, over the core's. */
    class AnalyticsSourceProvider(private val core: CoreDependencies) : Provider<DVSFormAnalytics> {
        /**
         * Each get makes a new wrapper, but the core's analytics is looked up again at every event
         * rather than once.
         */
        override fun get(): DVSFormAnalytics = object : DVSFormAnalytics {
            override fun trackShown() = core.analytics().trackEvent(name = "kyc_dvs-form_shown")
            // The submit event sends an empty JsonObject with its name; the shown event passes
            // only the name.
            override fun trackSubmit() = core.analytics().trackEvent(JsonObject(), "kyc_dvs-form_submit")
        }
    }

    /** The signed-in account. */
    class AccountProvider(private val core: CoreDependencies) : Provider<IQAccount> {
        override fun get(): IQAccount = core.account
    }

    /** Texts for failed requests. */
    class CommonProviderSource(@Suppress("unused") private val core: CoreDependencies) : Provider<CommonProvider> {
        /**
         * Built from the app context each time, not from core, so every get makes a new
         * CommonProvider.
         */
        override fun get(): CommonProvider = CommonProvider(CoreServices.appContext())
    }

    /** The countries' states. */
    class RepoProvider(@Suppress("unused") private val core: CoreDependencies) : Provider<CountryRepository> {
        /**
         * The cast throws ClassCastException if the running application is not an IQApp.
         */
        override fun get(): CountryRepository = (CoreServices.app() as IQApp).countryRepository()
    }
}

/** Makes the form's [DVSSendingUseCaseImpl] from the graph's providers. */
class DVSSendingUseCaseFactory(
    private val disposableUseCase: Provider<DisposableUseCase>,
    private val params: Provider<DVSFormParams>,
    private val requests: Provider<DvsRequests>,
    private val formUseCase: Provider<DVSFormUseCase>,
    private val selection: Provider<KycSelectionViewModel>,
    private val account: Provider<IQAccount>,
    private val commonProvider: Provider<CommonProvider>,
    private val repo: Provider<CountryRepository>,
    private val navigation: Provider<DVSFormNavigation>,
    private val analytics: Provider<DVSFormAnalytics>
) : Provider<DVSSendingUseCase> {
    /**
     * Every get calls each provider, so whether parts are shared with the view model depends on
     * how those providers are scoped; the argument order must follow DVSSendingUseCaseImpl's
     * constructor.
     */
    override fun get(): DVSSendingUseCase = DVSSendingUseCaseImpl(
        disposableUseCase.get(), params.get(), requests.get(), formUseCase.get(), selection.get(),
        account.get(), commonProvider.get(), repo.get(), navigation.get(), analytics.get()
    )
}

/** Makes the form screen's [DVSFormViewModel] from the graph's providers of its parts. */
class DVSFormViewModelFactory(
    val disposableUseCase: Provider<DisposableUseCase>,
    val formUseCase: Provider<DVSFormUseCase>,
    val sendingUseCase: Provider<DVSSendingUseCase>,
    val navigation: Provider<DVSFormNavigation>
) : ViewModelProvider.Factory {
    /**
     * Takes the four providers from the factory held by deps.
     */
    constructor(deps: DVSFormDeps) : this(deps.factory.disposableUseCase, deps.factory.formUseCase, deps.factory.sendingUseCase, deps.factory.navigation)

    /**
     * The cast is unchecked: create always returns a DVSFormViewModel, so asking for any other
     * class fails with ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The form use case and the navigation are shared by the sending use case (scoped providers).
        return DVSFormViewModel(disposableUseCase.get(), formUseCase.get(), sendingUseCase.get(), navigation.get()) as T
    }
}
