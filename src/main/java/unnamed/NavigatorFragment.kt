package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.navigation.StackNavigator
import host.HostFragment

/**
 * A flow host with its own navigator: the flow's screens go into [containerId], starting at
 * [initialEntry]; [fullScreen] hosts cover the whole activity.
 */
abstract class NavigatorFragment(@LayoutRes contentLayoutId: Int) : HostFragment(contentLayoutId) {

    open val fullScreen: Boolean = false

    abstract val containerId: Int

    open fun initialEntry(): NavigatorEntry? = null

    fun navigator(): StackNavigator = StackNavigator(requireContext(), childFragmentManager, containerId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the fragment manager brings the flow's screens back itself.
        if (savedInstanceState == null && childFragmentManager.findFragmentById(containerId) == null) {
            initialEntry()?.let { navigator().replace(it) }
        }
    }
}
