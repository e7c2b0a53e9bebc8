package navigation

import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * Opens screens over the current one in the host activity: the screen is added to a container
 * of the activity (its content frame by default) and back removes it.
 */
object AppNavigator {
    fun open(fragment: Fragment, entry: NavigatorEntry, containerId: Int = android.R.id.content) {
        val activity = fragment.requireActivity()
        activity.supportFragmentManager.beginTransaction()
            .add(containerId, entry.createFragment(activity), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }
}
