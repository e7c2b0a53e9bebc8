package backstack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Follows a fragment manager's back stack: [activeFragment] is the screen on top after each change. */
class BackStackChangeListener(private val fragmentManager: FragmentManager) : FragmentManager.OnBackStackChangedListener {

    var activeFragment: Fragment? = fragmentManager.fragments.lastOrNull()
        private set

    override fun onBackStackChanged() {
        activeFragment = fragmentManager.fragments.lastOrNull { it.isVisible } ?: fragmentManager.fragments.lastOrNull()
    }
}
