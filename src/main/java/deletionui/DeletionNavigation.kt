package deletionui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.ui.fragment.IQFragment

/** A screen model's navigation: each command runs once on the screen that follows [commands]. */
class DeletionNavigation {
    private val actions = MutableLiveData<((IQFragment) -> Unit)?>()

    val commands: LiveData<((IQFragment) -> Unit)?> get() = actions

    /** Posts [action]; it is cleared once run, so a new view of the screen doesn't run it again. */
    fun post(action: (IQFragment) -> Unit) {
        actions.postValue { fragment ->
            actions.value = null
            action(fragment)
        }
    }
}
