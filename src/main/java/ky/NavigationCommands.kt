package ky

import com.quavenor.core.ui.fragment.IQFragment

/** The navigations of the low balance notice. */
interface NavigationCommands {
    /** Closes the notice. */
    fun close(): (IQFragment) -> Unit
}
