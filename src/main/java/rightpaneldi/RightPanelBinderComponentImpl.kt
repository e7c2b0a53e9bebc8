package rightpaneldi

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.instrument.loader_open_position.LoaderOpenPositionUseCaseImpl
import com.quavenor.portfolio.PortfolioManager
import components.LoaderOpenPositionComponent
import com.quavenor.core.ui.navigation.ScreenNavigator
import com.quavenor.fragment.rightpanel.RightPanelViewModel
import com.quavenor.fragment.rightpanel.di.RightPanelBinderComponent
import com.quavenor.popups_api.PopupManager
import navigation.NavigationChannel
import rightpanelui.NavigationCommand
import rightpanelui.NavigationFactory
import risks.RisksRepository
import tabinfo.TabInfoProvider

/** The right panel's graph: the dependency sets its view models are built from. */
abstract class RightPanelBinderComponentImpl : RightPanelBinderComponent(), LoaderOpenPositionComponent {

    /** The trade room's tabs. */
    interface TabsDependencies {
        fun tabInfoProvider(): TabInfoProvider
    }

    /** Balances, fees and screen navigation. */
    interface CoreSet {
        fun balanceMediator(): BalanceMediator
        fun risksRepository(): RisksRepository
        fun navigator(): ScreenNavigator
    }

    /** The app's popup queue. */
    interface PopupsDependencies {
        fun popupManager(): PopupManager
    }

    abstract val tabsDependencies: TabsDependencies
    abstract val coreDependencies: CoreSet
    abstract val popupsDependencies: PopupsDependencies

    /** A panel state of this graph (the activity's own one is [RightPanelViewModel.get]). */
    override val viewModel: RightPanelViewModel by lazy {
        RightPanelViewModel(
            tabsDependencies.tabInfoProvider(),
            coreDependencies.balanceMediator(),
            coreDependencies.risksRepository(),
            NavigationChannel<NavigationCommand>(NavigationFactory(coreDependencies.navigator(), popupsDependencies.popupManager()))
        )
    }

    /** The deal loader of this activity's panels. */
    private val loaderOpenPosition by lazy { LoaderOpenPositionUseCaseImpl(CoreServices.features(), PortfolioManager.Impl) }

    override fun loaderOpenPositionUseCase(): LoaderOpenPositionUseCaseImpl = loaderOpenPosition
}
