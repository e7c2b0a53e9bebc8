package navigator

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.navigation.StackNavigator
import host.HostFragment

/**
 * A flow host with its own navigator: the flow's screens go into the container [getContainerId]
 * names, starting at [initialEntry].
 */
abstract class NavigatorFragment(@LayoutRes contentLayoutId: Int) : HostFragment(contentLayoutId) {

    abstract fun initialEntry(): NavigatorEntry

    abstract fun getContainerId(): Int

    fun navigator(): StackNavigator = StackNavigator(requireContext(), childFragmentManager, getContainerId())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the fragment manager brings the flow's screens back itself.
        if (savedInstanceState == null && childFragmentManager.findFragmentById(getContainerId()) == null) {
            navigator().replace(initialEntry())
        }
    }
}
