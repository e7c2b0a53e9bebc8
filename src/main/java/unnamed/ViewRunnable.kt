package unnamed

import android.view.View
import android.view.inputmethod.InputMethodManager

/** Focuses [view] and opens the keyboard on it (posted once the view shows); the int is the compiled lambda's index. */
class ViewRunnable(private val view: View, @Suppress("unused") private val id: Int) : Runnable {
    /** The same, as a screen posts it for its field ([owner] is the screen). */
    constructor(id: Int, view: View, @Suppress("UNUSED_PARAMETER") owner: Any) : this(view, id)

    override fun run() {
        view.requestFocus()
        (view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
