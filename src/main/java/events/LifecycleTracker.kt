package events

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose navigations ([navigationEvents]) run on its screen. */
interface LifecycleTracker : navigation.LifecycleTracker {
    val navigationEvents: LiveData<(IQFragment) -> Unit>

    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigationEvents
}
