package traderoomnav

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/** The trade room's navigation: commands that the trade room screen runs on itself, each once. */
class Navigation {
    private val events = LiveEvent<(IQFragment) -> Unit>()

    val commands: LiveData<(IQFragment) -> Unit> get() = events

    /** Runs [command] on the trade room screen (set from the main thread). */
    fun navigate(command: (IQFragment) -> Unit) {
        events.value = command
    }
}
