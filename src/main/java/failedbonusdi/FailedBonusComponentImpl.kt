/*
 * Holds the failed-bonus screen's bindings: a lateinit view-model factory that must be set before
 * it is read, a repository factory around a new DepositRepository, and two providers over the
 * deposit dependencies. FailedBonusViewModelAssistedFactory passes the screen arguments and the
 * deposit navigator's view models on to FailedBonusViewModelFactory.
 */
package failedbonusdi

import bonus.DepositBonusApplyUseCase
import bonusanalytics.DepositBonusAnalytics
import com.quavenor.deposit.dark.bonus.failed.Args
import com.quavenor.deposit.dark.bonus.failed.FailedBonusViewModel
import com.quavenor.deposit.dark.bonus.failed.FailedBonusViewModelFactory
import com.quavenor.deposit.dark.bonus.failed.di.FailedBonusComponent
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import dagger.internal.Factory
import depositdeps.DepositDependencies
import javax.inject.Provider
import unnamed.DepositRepository

/** The failed-bonus screen's graph, as [FailedBonusComponent.create] wires it. */
class FailedBonusComponentImpl : FailedBonusComponent {

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: Factory<FailedBonusViewModelAssistedFactory>

    /** The deposit repository the screen's interactor takes. */
    val repositoryFactory = RepositoryFactory(DepositRepository())

    /**
     * Holds its instance as Any, so a user has to cast it back to the repository type.
     */
    class RepositoryFactory(val instance: Any)

    class ApplyUseCaseProvider(private val deps: DepositDependencies) : Provider<DepositBonusApplyUseCase> {
        // Asks deps anew on each get.
        override fun get() = deps.depositBonusApplyUseCase()
    }

    class AnalyticsProvider(private val deps: DepositDependencies) : Provider<DepositBonusAnalytics> {
        /**
         * Asks deps anew on each get.
         */
        override fun get() = deps.depositBonusAnalytics()
    }
}

/** Makes the screen's view model from its arguments and the deposit navigator's view models. */
class FailedBonusViewModelAssistedFactory(private val factory: FailedBonusViewModelFactory) {
    /**
     * Passes its three arguments straight through, in the same order.
     */
    fun create(args: Args, navigator: DepositNavigatorViewModel, pay: DepositPayViewModel): FailedBonusViewModel =
        factory.create(args, navigator, pay)
}
