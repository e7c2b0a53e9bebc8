/*
 * Holds the balance panel graph's parts, each built over the parts made before it. The order is
 * repository, updater, sync use case, refresher and selector over that sync use case, state
 * holder, interactor over those, and view model factory over the interactor. Most parts only hold
 * their dependencies; BalanceUseCase and BalanceButtonHolder are the only Providers that build
 * something.
 */
package ba

import com.quavenor.core.ui.navigation.ScreenNavigator
import com.quavenor.balancepanel.BalancePanelAnalytics
import com.quavenor.balancepanel.button.BalanceButtonUseCaseImpl
import com.quavenor.config.Config
import com.quavenor.core.data.mediators.BalanceMediator
import features.FeaturesProvider
import javax.inject.Provider
import le.CoreDependencies

// The balance panel graph's parts (BalancePanelComponent.create), each over the parts built before it.

class BalanceRepository(val navigation: Provider<ScreenNavigator>, val balanceMediator: Provider<BalanceMediator>, val config: Provider<Config>)

class BalanceUpdater(
    val repository: BalanceRepository,
    val balanceMediator: Provider<BalanceMediator>,
    val config: Provider<Config>,
    val navigation: Provider<ScreenNavigator>
)

/**
 * The updater comes in as a built object, not a Provider, so it must exist before this part; the
 * same holds for the sync use case in the refresher and selector.
 */
class BalanceSyncUseCase(
    val updater: BalanceUpdater,
    val navigation: Provider<ScreenNavigator>,
    val config: Provider<Config>,
    val balanceMediator: Provider<BalanceMediator>
)

class BalanceRefresher(
    val navigation: Provider<ScreenNavigator>,
    val config: Provider<Config>,
    val sync: BalanceSyncUseCase,
    val core: Provider<CoreDependencies>
)

class BalanceSelector(
    val navigation: Provider<ScreenNavigator>,
    val config: Provider<Config>,
    val sync: BalanceSyncUseCase,
    val core: Provider<CoreDependencies>
)

class BalanceStateHolder(val config: Provider<Config>, val navigation: Provider<ScreenNavigator>)

class BalanceInteractor(
    val features: Provider<FeaturesProvider>,
    val refresher: BalanceRefresher,
    val selector: BalanceSelector,
    val state: BalanceStateHolder
)

class BalanceViewModelFactory(
    val interactor: BalanceInteractor,
    val core: Provider<CoreDependencies>,
    val config: Provider<Config>,
    val navigation: Provider<ScreenNavigator>
)

/** What builds the panel's button ([FromPipsCalculatorUseCase]); [kind] is the graph's id for it. */
class BalanceUseCase(
    val viewModelFactory: BalanceViewModelFactory,
    val features: Provider<FeaturesProvider>,
    val kind: Int
) : Provider<FromPipsCalculatorUseCase> {
    // Each get returns a new anonymous FromPipsCalculatorUseCase with no members.
    override fun get() = object : FromPipsCalculatorUseCase {}
}

/** The balance panel's button use case ([BalanceButtonUseCaseImpl]) over the graph's parts. */
class BalanceButtonHolder(
    private val buttonConstructor: Provider<FromPipsCalculatorUseCase>,
    private val navigation: Provider<ScreenNavigator>,
    private val balanceMediator: Provider<BalanceMediator>,
    private val analytics: Provider<BalancePanelAnalytics>
) : Provider<UseCase2> {
    /**
     * Every get reads all four Providers and builds a new BalanceButtonUseCaseImpl. With a
     * BalanceUseCase as buttonConstructor, each call also gets a new button builder.
     */
    override fun get(): UseCase2 =
        BalanceButtonUseCaseImpl(buttonConstructor.get(), navigation.get(), balanceMediator.get(), analytics.get())
}
