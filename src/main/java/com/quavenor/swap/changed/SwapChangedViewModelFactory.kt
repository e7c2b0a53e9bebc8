/*
 * Creates SwapChangedViewModel for ViewModelProvider from the stored popup and the PopupManager
 * taken from the navigation dependencies of the fragment's application.
 */
package com.quavenor.swap.changed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.popups_api.SwapChangePopup
import navigationdeps.NavigationDependenciesProvider
import ne.BackPressedHelper

class SwapChangedViewModelFactory(
    private val fragment: Fragment,
    private val popup: SwapChangePopup
) : ViewModelProvider.Factory {

    /**
     * Whatever modelClass is asked for, a SwapChangedViewModel is returned through an unchecked
     * cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        SwapChangedViewModel(
            popup,
            NavigationDependenciesProvider.get(ApplicationProvider.get(BackPressedHelper.contextOf(fragment))).popupManager()
        ) as T
}
