package ue

import android.view.View

/** Dims a view that can't be used and brings it back: alpha and the enabled state go together. */
object ViewAlphaHelper {
    const val DISABLED_ALPHA = 0.4f

    @JvmStatic
    fun enable(view: View) {
        view.isEnabled = true
        view.alpha = 1f
    }

    @JvmStatic
    fun disable(view: View) {
        view.isEnabled = false
        view.alpha = DISABLED_ALPHA
    }

    /** Dims [view] to [alpha] without changing whether it can be used. */
    @JvmStatic
    fun alpha(alpha: Float, view: View) {
        view.alpha = alpha
    }

    /** Brings [view] back to full opacity. */
    @JvmStatic
    fun resetAlpha(view: View) {
        view.alpha = 1f
    }
}
