package com.quavenor.fragment.leftpanel

import android.view.View
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** Opens a screen in the panel a portfolio screen is shown in: over it, in its container; back returns to it. */
object LeftPanelNavigator {
    fun open(fragment: IQFragment, entry: NavigatorEntry) {
        val fm = fragment.parentFragmentManager
        if (fm.isStateSaved || fm.findFragmentByTag(entry.tag) != null) return
        val containerId = (fragment.requireView().parent as View).id
        fm.beginTransaction()
            .add(containerId, entry.createFragment(fragment.requireContext()), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }
}
