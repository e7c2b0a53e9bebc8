package yi

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Pads a screen's root view by the system bars: their top and bottom insets are added to the
 * view's own top and bottom padding, taken before any insets arrived.
 */
class WindowInsetsApplier(
    private val paddingTop: Int,
    private val view: View,
    private val paddingBottom: Int,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(view.paddingLeft, paddingTop + bars.top, view.paddingRight, paddingBottom + bars.bottom)
        return insets
    }
}
