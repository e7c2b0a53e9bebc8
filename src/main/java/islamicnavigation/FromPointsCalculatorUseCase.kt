package islamicnavigation

import com.quavenor.popups_api.PopupManager
import javax.inject.Provider
import navigation.NavigationChannel

/** Gives the Islamic popups their navigation channel, over the app's popup queue. */
class FromPointsCalculatorUseCase(
    private val coreNavigator: Provider<*>,
    private val popups: Provider<PopupManager>
) : Provider<NavigationChannel<IslamicNavigator>> {
    override fun get(): NavigationChannel<IslamicNavigator> = NavigationChannel(IslamicNavigator(popups.get()))
}
