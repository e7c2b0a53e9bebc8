/*
 * Holds the withdrawal graph: lateinit providers assigned from outside and read through getters
 * that call get() on each access, so nothing is cached here. CoreDependency hands back the one
 * CoreDependencies it holds. Its eight subclasses add no members, so each one gives that same
 * dependency set under its own type.
 */
package injection

import cashbox.WithdrawRequests
import com.quavenor.core.ErrorParser
import com.quavenor.core.Router
import com.quavenor.withdrawal.data.WithdrawalRequests
import com.quavenor.withdrawal.di.WithdrawalComponent
import com.quavenor.withdrawal.history.overview.HistoryOverviewViewModelProvider
import formatting.WithdrawalFormatter
import interactor.WithdrawalInteractor
import javax.inject.Provider
import le.CoreDependencies
import methods.MethodsViewModelProvider
import validation.ValidationFactoryImpl

/** The withdrawal graph, filled in by [com.quavenor.withdrawal.di.ViewModelFactory]. */
class WithdrawalComponentImpl : WithdrawalComponent() {
    /**
     * All of these must be set before their first read; reading one unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sourceProvider: Provider<WithdrawRequests>
    lateinit var cacheProvider: Provider<WithdrawalRequests>
    lateinit var validationFactory: Provider<ValidationFactoryImpl>
    lateinit var amountProvider: Provider<WithdrawalFormatter>
    lateinit var interactorDependency: Provider<CoreDependencies>
    lateinit var routerProvider: Provider<Router>
    lateinit var kycProvider: Provider<KycOpener>
    lateinit var sessionDependency: Provider<CoreDependencies>
    lateinit var moduleProvider: Provider<ErrorParser>
    lateinit var interactorProvider: Provider<WithdrawalInteractor>
    lateinit var cashboxRequestsProvider: Provider<WithdrawalRequests>
    lateinit var balanceDependency: Provider<CoreDependencies>
    lateinit var oneClickFactory: Provider<OneClickFactory>
    /**
     * methodsViewModelProvider and historyOverviewProvider hold the providers themselves rather
     * than Provider wrappers, unlike most fields here.
     */
    lateinit var methodsViewModelProvider: MethodsViewModelProvider
    lateinit var formFactory: Provider<FormFactory>
    lateinit var historyOverviewProvider: HistoryOverviewViewModelProvider
    lateinit var detailsFactory: Provider<DetailsFactory>
    lateinit var repositoryProvider: Provider<WithdrawalRepository>

    /**
     * Calls get() on every read; whether callers see one repository or a new one each time depends
     * on how repositoryProvider was built.
     */
    override val withdrawalRepository: WithdrawalRepository get() = repositoryProvider.get()

    /**
     * Also asks routerProvider anew on each read.
     */
    override val withdrawalRouter: Router get() = routerProvider.get()

    /** The withdrawal screen's steps (one per graph). */
    val interactor: WithdrawalInteractor get() = interactorProvider.get()

    /** The core's dependency set, under each name the graph takes it by. */
    open class CoreDependency(private val dependencies: CoreDependencies) : Provider<CoreDependencies> {
        // Returns the same instance on every call.
        override fun get(): CoreDependencies = dependencies
    }

    /**
     * Each of these subclasses only renames CoreDependency; its get() is unchanged.
     */
    class SourceDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
    class AmountDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
    class InteractorDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
    class SessionDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
    class WithdrawRequestsDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
    class BalanceDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
    class MethodsDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
    class DetailsDependency(dependencies: CoreDependencies) : CoreDependency(dependencies)
}
