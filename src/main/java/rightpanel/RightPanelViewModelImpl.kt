package rightpanel

import android.content.Context
import android.content.SharedPreferences
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.navigation.FragmentNavigator
import com.quavenor.core.ui.navigation.ScreenNavigator
import com.quavenor.popups_api.PopupManager
import debugmenu.DebugMenuViewModel
import le.CoreDependencies
import rightpaneldi.RightPanelBinderComponentImpl
import risks.RisksRepository
import tabinfo.TabInfoProvider

/**
 * The right panel's graph over the app component's dependency sets: the tabs, the popup queue and
 * the fees come from the app; balances from the core; screens open over the activity.
 */
class RightPanelViewModelImpl(
    val core: CoreDependencies,
    private val tabs: TabInfoProvider,
    val prefs: SharedPreferences,
    val context: Context,
    private val popups: PopupManager,
    val debugMenu: DebugMenuViewModel,
    private val risks: RisksRepository
) : RightPanelBinderComponentImpl() {

    override val tabsDependencies = object : TabsDependencies {
        override fun tabInfoProvider(): TabInfoProvider = tabs
    }

    override val coreDependencies = object : CoreSet {
        override fun balanceMediator(): BalanceMediator = BalanceMediator.Impl
        override fun risksRepository(): RisksRepository = risks
        override fun navigator(): ScreenNavigator = FragmentNavigator()
    }

    override val popupsDependencies = object : PopupsDependencies {
        override fun popupManager(): PopupManager = popups
    }
}
