package navigation

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose screen runs the navigations it posts. */
interface NavigatorSource {
    fun navigatorCommands(): LiveData<(IQFragment) -> Unit>
}
