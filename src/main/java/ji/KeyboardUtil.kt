package ji

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Whether the soft keyboard covers part of an activity's window. */
class KeyboardUtil(private val activity: Activity) {
    val visible: Boolean
        get() = ViewCompat.getRootWindowInsets(activity.window.decorView)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true
}
