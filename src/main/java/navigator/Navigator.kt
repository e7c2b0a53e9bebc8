package navigator

import com.quavenor.core.ui.fragment.IQFragment

/** The trailing education's navigation: closes the hint. */
interface Navigator {
    fun close(): (IQFragment) -> Unit
}
