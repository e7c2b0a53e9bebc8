package navigation

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose screen runs the navigations it posts (see [NavigationChannel.commands]). */
interface NavigationProvider {
    fun navigationCommands(): LiveData<(IQFragment) -> Unit>
}
