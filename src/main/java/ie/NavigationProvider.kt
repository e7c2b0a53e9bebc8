package ie

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose screen runs the navigation actions it posts. */
interface NavigationProvider {
    fun getNavigationActions(): LiveData<Function1<IQFragment, Unit>>
}
