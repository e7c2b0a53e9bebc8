package wy

import androidx.fragment.app.FragmentActivity
import com.quavenor.menu.horizont.LeftMenuViewModel

/** The side menu's screen graph: the menu's view model, one per activity. */
interface MenuScreenComponent {
    fun leftMenuViewModel(activity: FragmentActivity): LeftMenuViewModel
}
