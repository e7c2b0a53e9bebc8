package trailingrouting

import com.quavenor.core.ui.fragment.IQFragment
import navigator.Navigator

/** The trailing education's navigation. */
class TrailingRouterImpl : Navigator {
    /** Closes the hint screen. */
    override fun close(): (IQFragment) -> Unit = { it.close() }

    companion object {
        val Default: Navigator = TrailingRouterImpl()
    }
}
