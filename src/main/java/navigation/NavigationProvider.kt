package navigation

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import javax.inject.Provider

/** A view model whose screen runs the navigations it posts (see [NavigationChannel.commands]). */
interface NavigationProvider {
    fun navigationCommands(): LiveData<(IQFragment) -> Unit>

    companion object {
        /** A graph's navigation binding: a new [NavigationChannel] over [navigator] for each view model that asks. */
        operator fun <T> invoke(navigator: T): Provider<NavigationChannel<T>> = Provider { NavigationChannel(navigator) }
    }
}
