package unnamed

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The window insets of an activity: [top] is the larger of the status bar and the display cutout
 * (notch), [bottom] the navigation bar; [types] are the WindowInsetsCompat.Type bits read.
 */
class ScreenInsets(activity: Activity?, private val types: Int) {

    private val insets: WindowInsetsCompat? =
        activity?.window?.decorView?.let { ViewCompat.getRootWindowInsets(it) }

    val top: Int
        get() = insets?.let {
            maxOf(it.getInsets(types).top, it.getInsets(WindowInsetsCompat.Type.displayCutout()).top)
        } ?: 0

    val bottom: Int
        get() = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
}
