package lifecycletracking

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A screen's model whose navigation commands its screen runs while it is shown. */
interface LifecycleTracker {
    fun navigationCommands(): LiveData<(IQFragment) -> Unit>
}
