package ob

import com.quavenor.core.ui.fragment.IQFragment

/** The cashback welcome popup's navigations. */
interface NavigationCommand {
    /** Closes the popup. */
    fun close(): (IQFragment) -> Unit
}
