package ca

import com.quavenor.core.ui.navigation.ScreenNavigator
import com.quavenor.balancepanel.di.BalancePanelComponent
import com.quavenor.config.Config
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.navigation.NavigatorProvider
import features.FeaturesProvider
import javax.inject.Provider
import le.CoreDependencies

/** The balance panel's graph, wired by [BalancePanelComponent.create] from the core's dependency set. */
internal class BalancePanelComponentImpl : BalancePanelComponent {

    lateinit var coreProvider: CoreModule
    lateinit var serviceProvider: ServiceModule
    lateinit var navigationModuleProvider: Provider<Config>
    lateinit var navigationProvider: Provider<ScreenNavigator>
    lateinit var navigationFactoryProvider: Provider<ScreenNavigator>

    /** The core's dependency set. */
    class CoreModule(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get() = core
    }

    /** The services' dependency set. */
    class ServiceModule(private val services: CoreDependencies) : Provider<CoreDependencies> {
        override fun get() = services
    }

    /** The app's screen navigator. */
    class NavigationDependencyProvider(private val core: CoreDependencies) : Provider<ScreenNavigator> {
        override fun get(): ScreenNavigator = NavigatorProvider.getNavigator()
    }

    /** The app's balance mediator. */
    class RepositoryDependencyProvider(private val core: CoreDependencies) : Provider<BalanceMediator> {
        override fun get() = core.balanceMediator()
    }

    /** The server's feature toggles. */
    class ScreenDependencyProvider(private val core: CoreDependencies) : Provider<FeaturesProvider> {
        override fun get() = core.featuresProvider()
    }

    /** The core's dependency set, as the refresher and the selector take it. */
    class RefresherDependencyProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get() = core
    }

    /** The core's dependency set, as the view model factory takes it. */
    class ViewModelDependencyProvider(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get() = core
    }

    /** The app's analytics. */
    class TabsDependencyProvider(private val core: CoreDependencies) : Provider<IQAnalytics> {
        override fun get() = core.analytics()
    }
}
