/*
 * Hides the soft keyboard shown for an activity's focused view.
 */
package app.base.core.ui

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Hides the keyboard of [activity]'s focused view. */
fun dismissSoftKeyboard(activity: Activity?) {
    // Returns without effect when the activity is null or no view has focus.
    val view = activity?.currentFocus ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
