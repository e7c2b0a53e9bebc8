/*
 * Builds the one RightPanelViewModel for an activity. Each create call gets the activity's
 * RightPanelBinderComponent and pulls the tab info provider, balance mediator, risks repository,
 * popup manager and navigator from its dependency groups. It wraps the navigator and popup manager
 * in a NavigationChannel of NavigationCommand and hands everything to the view model.
 */
package com.quavenor.fragment.rightpanel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.fragment.rightpanel.di.RightPanelBinderComponent
import navigation.NavigationChannel
import rightpanelui.NavigationCommand
import rightpanelui.NavigationFactory
import rightpaneldi.RightPanelBinderComponentImpl

class ActivityViewModelFactory(
    private val activity: FragmentActivity
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read: the result is a RightPanelViewModel either way, cast to T without
     * a check. The cast on the next line to RightPanelBinderComponentImpl is what gives access to
     * the tabs, core and popups dependency groups.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val rightPanelBinderComponent = RightPanelBinderComponent.create(activity) as RightPanelBinderComponentImpl
        val tabInfoProvider = rightPanelBinderComponent.tabsDependencies.tabInfoProvider()
        val balanceMediator = rightPanelBinderComponent.coreDependencies.balanceMediator()
        val risksRepository = rightPanelBinderComponent.coreDependencies.risksRepository()
        val popupManager = rightPanelBinderComponent.popupsDependencies.popupManager()
        return RightPanelViewModel(
            tabInfoProvider,
            balanceMediator,
            risksRepository,
            NavigationChannel<NavigationCommand>(
                NavigationFactory(
                    rightPanelBinderComponent.coreDependencies.navigator(),
                    popupManager
                )
            )
        ) as T
    }
}
