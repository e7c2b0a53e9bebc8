/*
 * Supplies the CFD onboarding's state from a view-model factory provider, and wraps each core or
 * prefs dependency in its own Provider. Every get() asks the core or the prefs store again instead
 * of holding a value. viewModelFactory has to be assigned before onboardingState is read.
 */
package onboarding

import android.content.SharedPreferences
import com.quavenor.cfd_onboarding.OnboardingComponent
import com.quavenor.core.ResourceProvider
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.repository.RiskRepo
import javax.inject.Provider
import le.CoreDependencies
import prefs.PrefsStoreFactory

/** The CFD onboarding's graph, as Dagger would generate it: providers over the core's and the prefs' dependencies. */
class OnboardingComponentImpl : OnboardingComponent() {

    /**
     * lateinit: reading onboardingState before this is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: Provider<TradingFactory>

    /**
     * Asks the factory provider on every read, so the state is the view model of whichever factory
     * the provider gives at that moment.
     */
    override val onboardingState: OnboardingState
        get() = viewModelFactory.get().viewModel

    class AnalyticsProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = core.analytics()
    }

    /**
     * Unlike its siblings, this provider reads from the prefs store rather than from the core
     * dependencies.
     */
    class PrefsProvider(private val prefs: PrefsStoreFactory.Store) : Provider<SharedPreferences> {
        override fun get(): SharedPreferences = prefs.prefsStore()
    }

    class BalanceProvider(private val core: CoreDependencies) : Provider<BalanceMediator> {
        override fun get(): BalanceMediator = core.balanceMediator()
    }

    /**
     * The supplied type shares this class's name, so it has to be written fully qualified.
     */
    class FeaturesProvider(private val core: CoreDependencies) : Provider<features.FeaturesProvider> {
        override fun get(): features.FeaturesProvider = core.features()
    }

    class ResourcesProvider(private val core: CoreDependencies) : Provider<ResourceProvider> {
        override fun get(): ResourceProvider = core.resourceProvider()
    }

    /**
     * The risk repo comes from the core's requestsClient().
     */
    class ApiProvider(private val core: CoreDependencies) : Provider<RiskRepo> {
        override fun get(): RiskRepo = core.requestsClient()
    }
}
