package effects

import android.view.View
import unnamed.ClickAnimations

/** Press feedback on views. */
object TouchEffects {
    /** [view] dims to [alpha] and scales to [scale] while pressed. */
    @JvmStatic
    fun applyPressEffect(view: View, alpha: Float, scale: Float) = ClickAnimations.attach(view, alpha, scale)
}
