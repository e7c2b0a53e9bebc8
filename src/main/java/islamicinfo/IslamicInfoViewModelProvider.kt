package islamicinfo

import com.quavenor.islamic.ui.menu_tooltip.IslamicMenuTooltipViewModel
import analytics.IslamicAnalytics
import islamicdi.ViewModelProviderOf
import islamicnavigation.IslamicNavigator
import javax.inject.Provider
import navigation.NavigationChannel
import prefs.UserPrefs

/** Makes the menu tooltip's view model (the info hint pointing at the menu's Islamic item). */
class IslamicInfoViewModelProvider(
    private val navigation: Provider<NavigationChannel<IslamicNavigator>>,
    private val preferences: Provider<UserPrefs>,
    private val analytics: Provider<IslamicAnalytics>
) : ViewModelProviderOf<IslamicMenuTooltipViewModel>(IslamicMenuTooltipViewModel::class.java) {
    override fun get() = IslamicMenuTooltipViewModel(navigation.get(), preferences.get(), analytics.get())
}
