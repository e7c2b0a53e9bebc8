package tracking

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A view model whose screen runs the commands it routes. */
interface LifecycleTracker {
    fun routeEvents(): LiveData<(IQFragment) -> Unit>
}
