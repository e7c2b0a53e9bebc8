package ie

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment

/** The tutorials panel's delegate: the navigations it asks its host screen to run. */
interface TutorialsDelegate {
    fun actions(): LiveData<(IQFragment) -> Unit>
}
