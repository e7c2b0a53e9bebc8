package navigation

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/** A screen's navigations: each one posted runs once on the observing fragment. */
interface NavigationUseCase {
    val commands: LiveData<(IQFragment) -> Unit>

    /** Closes the screen. */
    fun close()
}

class NavigationUseCaseImpl : NavigationUseCase {
    override val commands = LiveEvent<(IQFragment) -> Unit>()

    override fun close() = commands.postValue { it.close() }
}
