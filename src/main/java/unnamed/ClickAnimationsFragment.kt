package unnamed

import android.os.Bundle
import android.view.View
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** Something a screen adds to itself: it runs once the screen's view exists. */
fun interface FragmentDelegate {
    fun onViewCreated(fragment: IQFragment, view: View)
}

/**
 * A full screen whose child screens go into [getContainerId]; closing removes it from its parent's
 * back stack. Delegates added with [addDelegate] run once the view exists.
 */
abstract class ClickAnimationsFragment : IQFragment() {

    private val delegates = ArrayList<FragmentDelegate>()

    /** The container of the screens opened from this one. */
    abstract fun getContainerId(): Int

    /** The title entry of the screen; null for none. */
    open fun getTitle(): NavigatorEntry? = null

    /** Whether back was handled here. */
    open fun onBackPressed(): Boolean = false

    override fun close() {
        if (!popParentBackStack()) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun handleBackPressed() {
        if (!onBackPressed()) super.handleBackPressed()
    }

    fun addDelegate(delegate: FragmentDelegate) {
        delegates += delegate
        view?.let { delegate.onViewCreated(this, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegates.forEach { it.onViewCreated(this, view) }
    }
}
