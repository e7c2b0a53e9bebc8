package com.quavenor.debugmenu.debugmenu.debug_menu

import androidx.compose.foundation.pager.PagerState
import androidx.lifecycle.ViewModel
import com.quavenor.R

/** The debug menu's state: its tabs (one title a page) and the pager they share. */
class DebugMenuViewModel : ViewModel() {

    /** The titles of the debug pages in the tree: the feature switches and the stored preferences. */
    val tabs: List<Int> = listOf(R.string.debug_menu_features, R.string.debug_menu_preferences)

    /** Kept with the view model, so the page stays when the screen is built again. */
    val pagerState = PagerState { tabs.size }
}
