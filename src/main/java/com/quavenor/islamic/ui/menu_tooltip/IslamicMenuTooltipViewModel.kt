/*
 * Records that the Islamic menu tooltip was shown as soon as this view model is constructed. It
 * fires the analytics event and sets the IS_ISLAMIC_MENU_TOOLTIP_SHOWN flag in user settings once
 * per instance, before any user action, while navigation commands come from the shared channel.
 */
package com.quavenor.islamic.ui.menu_tooltip

import analytics.IslamicAnalytics
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import islamicnavigation.IslamicNavigator
import navigation.NavigationChannel
import navigation.NavigationProvider
import prefs.UserPrefs
import unnamed.ClassNames
import viewmodel.BaseViewModel

class IslamicMenuTooltipViewModel(
    val navigation: NavigationChannel<IslamicNavigator>,
    userPrefs: UserPrefs,
    analytics: IslamicAnalytics,
) : BaseViewModel(), NavigationProvider {

    companion object {
        val TAG: String = ClassNames.tagOf(IslamicMenuTooltipViewModel::class)
    }

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    init {
        analytics.trackMenuTooltipShown()
        userPrefs.settings().put("IS_ISLAMIC_MENU_TOOLTIP_SHOWN", true)
    }
}
