package countrypicker

import android.view.View
import android.view.ViewTreeObserver
import com.quavenor.country.CountrySearchFragment

/**
 * Waits for the layout after the keyboard was asked to hide: once it is gone, the screen's focus
 * is cleared and the listener removes itself.
 */
class KeyboardHideLayoutListener(
    private val view: View,
    private val fragment: CountrySearchFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (fragment.isAdded && fragment.isKeyboardVisible()) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.findFocus()?.clearFocus()
    }
}
