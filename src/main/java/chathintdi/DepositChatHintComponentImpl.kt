/*
 * Wires the deposit chat hint's objects by hand. Each nested provider builds one leaf from the
 * core dependencies: server requests, the router or the app's analytics. The repository and use
 * case factories held here combine those leaves. Both lateinit factories must be assigned before
 * repositoryProvider or analyticsProvider is read, because both getters go straight through them.
 * DepositChatHintViewModelFactory then takes those two providers and builds a new delegate view
 * model on each create call.
 */
package chathintdi

import chathintanalytics.DepositChatHintAnalytics
import chathintrepository.DepositChatHintRepository
import chathintrepository.DepositChatHintRepositoryFactory
import chathintrequests.DepositChatRequests
import chathintusecase.DepositChatHintUseCaseFactory
import com.quavenor.core.CommonRouter
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.depositchathint.data.requests.DepositChatRequestsImpl
import com.quavenor.depositchathint.di.DepositChatHintComponent
import com.quavenor.depositchathint.ui.navigation.DepositChatHintRouter
import com.quavenor.depositchathint.ui.navigation.DepositChatHintRouterImpl
import le.CoreDependencies
import javax.inject.Provider

/** The chat hint's graph, as [DepositChatHintComponent.get] wires it. */
class DepositChatHintComponentImpl : DepositChatHintComponent() {

    /**
     * Read by repositoryProvider; reading either factory before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repositoryFactory: DepositChatHintRepositoryFactory
    lateinit var useCaseFactory: DepositChatHintUseCaseFactory

    val repositoryProvider: Provider<DepositChatHintRepository> get() = repositoryFactory
    /**
     * Hands out the analytics factory that the use case was built with, so the view model and the
     * use case make their analytics the same way.
     */
    val analyticsProvider: Provider<DepositChatHintAnalytics> get() = useCaseFactory.analyticsFactory

    /** The server requests the repository reads. */
    class RepositoryDependencyProvider(@Suppress("unused") private val deps: CoreDependencies) :
        Provider<DepositChatRequests> {
        /**
         * Returns a new requests object on each get; the core dependencies are not read.
         */
        override fun get(): DepositChatRequests = DepositChatRequestsImpl()
    }

    /** The server requests the use case reads. */
    class RequestsDependencyProvider(@Suppress("unused") private val deps: CoreDependencies) :
        Provider<DepositChatRequests> {
        override fun get(): DepositChatRequests = DepositChatRequestsImpl()
    }

    /** The hint's navigations, over the app's shared router. */
    class UseCaseDependencyProvider(@Suppress("unused") private val deps: CoreDependencies) :
        Provider<DepositChatHintRouter> {
        /**
         * Every router made here wraps the one shared CommonRouter instance.
         */
        override fun get(): DepositChatHintRouter = DepositChatHintRouterImpl(CommonRouter.instance)
    }

    /** The app's analytics. */
    class AnalyticsProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = CoreServices.getAnalytics()
    }
}

/** Makes the chat hint's delegate view model in the failure screen. */
class DepositChatHintViewModelFactory(
    private val repository: Provider<DepositChatHintRepository>,
    private val analytics: Provider<DepositChatHintAnalytics>
) : androidx.lifecycle.ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever modelClass asks for, the result is a
     * DepositChatHintDelegateViewModel given fresh values from both providers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
        com.quavenor.depositchathint.ui.delegate.DepositChatHintDelegateViewModel(repository.get(), analytics.get()) as T
}
