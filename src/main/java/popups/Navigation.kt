package popups

import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** Opens popup screens over the current screen. */
object Navigation

/**
 * Adds [entry]'s fragment to the activity's [containerId] container (the popup layer) on the
 * back stack, so back or a pop closes it again.
 */
fun Navigation.showPopup(fragment: Fragment, entry: NavigatorEntry, containerId: Int) {
    val activity = fragment.requireActivity()
    activity.supportFragmentManager.beginTransaction()
        .add(containerId, entry.createFragment(activity), entry.tag)
        .addToBackStack(entry.tag)
        .commitAllowingStateLoss()
}
