package routing

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose screen runs the navigations it emits. */
interface NavigationOwner {
    fun getNavigationCommands(): LiveData<(IQFragment) -> Unit>
}
