package alpha

import android.view.View
import unnamed.ClickAnimations

/** A view's press effect: dimmed to [alpha] and scaled to [scale] while touched ([ClickAnimations]). */
object ViewAlphaHelper {
    fun applyAlphaRange(view: View, alpha: Float, scale: Float) = ClickAnimations.attach(view, alpha, scale)
}
