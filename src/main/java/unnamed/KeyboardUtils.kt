package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The system keyboard. */
object KeyboardUtils {

    /** Hides the system keyboard if it is open for [view]'s window. */
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
