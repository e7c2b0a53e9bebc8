package routing

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/**
 * A screen's navigations: [router] builds them, and each one posted to [commands] runs once on the
 * observing fragment. [close] is the same channel under the name some screens use.
 */
class Navigation<T>(val router: T) {
    val commands: LiveEvent<(IQFragment) -> Unit> = LiveEvent()
    val close: LiveEvent<(IQFragment) -> Unit> get() = commands
}
