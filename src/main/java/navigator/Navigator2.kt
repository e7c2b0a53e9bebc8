package navigator

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/**
 * A panel's way out to its screen: each navigation passed to [navigate] is posted to [events] and
 * runs once on the fragment observing them.
 */
class Navigator2 {
    val events: LiveEvent<(IQFragment) -> Unit> = LiveEvent()

    /** The posted navigations, as a screen observes them. */
    val commands: LiveEvent<(IQFragment) -> Unit> get() = events

    fun navigate(navigation: (IQFragment) -> Unit) = events.postValue(navigation)
}
