package unnamed

import android.view.View

/** Keeps the system keyboard closed while a field gains focus: input comes from the screen's own keypad. */
class SoftInputFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) KeyboardUtils.hideKeyboard(view)
    }
}
