package fragmentcommands

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A delegate of a host screen that gives the screen commands to run on itself. */
interface LifecycleTracker {
    val fragmentCommands: LiveData<IQFragment.() -> Unit>
}
