package navigation

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/**
 * A view model's way out to its screen: [navigator] builds the screen's navigations
 * (`navigator.close()`, `navigator.showPopup(...)`), and each one posted to [commands] runs once on
 * the observing fragment. The other names of [commands] are the same channel under callers' names.
 */
class NavigationChannel<T>(val navigator: T) {

    val commands: LiveEvent<(IQFragment) -> Unit> = LiveEvent()

    val router: T get() = navigator

    val liveData: LiveEvent<(IQFragment) -> Unit> get() = commands
    val events: LiveEvent<(IQFragment) -> Unit> get() = commands
    val actions: LiveEvent<(IQFragment) -> Unit> get() = commands
    val channel: LiveEvent<(IQFragment) -> Unit> get() = commands
    val forNav: LiveEvent<(IQFragment) -> Unit> get() = commands

    /** Posts a navigation; it runs on the main thread once a fragment observes [commands]. */
    fun submit(command: (IQFragment) -> Unit) = commands.postValue(command)
}
