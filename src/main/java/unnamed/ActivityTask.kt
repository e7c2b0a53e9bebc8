package unnamed

import android.app.Activity
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A task that runs while a keypad dialog is open: it keeps the system keyboard from showing over
 * the dialog, and gives the activity's soft-input mode back when it ends.
 */
class ActivityTask(private val activity: Activity?, @Suppress("unused") private val id: Int) {

    private var previousMode: Int? = null

    fun start() {
        val window = activity?.window ?: return
        previousMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    fun stop() {
        val mode = previousMode ?: return
        activity?.window?.setSoftInputMode(mode)
        previousMode = null
    }
}

/** Runs [task] while the fragment is started. */
fun IQFragment.addTask(task: ActivityTask) = addLifecycleObserver(object : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = task.start()
    override fun onStop(owner: LifecycleOwner) = task.stop()
})
