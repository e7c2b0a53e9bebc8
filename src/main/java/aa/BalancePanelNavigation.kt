package aa

import ba.BalanceButtonHolder
import com.quavenor.balancepanel.BalancePanelAnalytics
import com.quavenor.config.Config
import com.quavenor.core.analytics.IQAnalytics
import da.BalanceScreenModule
import javax.inject.Provider
import com.quavenor.core.ui.navigation.ScreenNavigator

/** The balance panel graph's build settings ([Config.instance]); it takes no input, so one instance serves. */
class NavigationModule : Provider<Config> {
    override fun get(): Config = Config.instance

    object InstanceHolder {
        val INSTANCE = NavigationModule()
    }
}

/** The balance panel's navigation, from the graph's [source]; [kind] is the graph's id for it. */
class NavigationProvider(private val source: Provider<ScreenNavigator>, val kind: Int) : Provider<ScreenNavigator> by source

/** The balance panel's navigation, as the panel's parts take it. */
class NavigationFactory(private val source: Provider<ScreenNavigator>) : Provider<ScreenNavigator> by source

/** The balance panel's analytics over the app's ([analytics]); [kind] is the graph's id for it. */
class NavigationTabsModule(private val analytics: Provider<IQAnalytics>, val kind: Int) : Provider<BalancePanelAnalytics> {
    override fun get() = BalancePanelAnalytics(analytics.get())
}

/** The balance panel's parts: its screen module, its button and its navigation. */
class NavigationController(val screen: BalanceScreenModule, val button: BalanceButtonHolder, val navigation: Provider<ScreenNavigator>)
