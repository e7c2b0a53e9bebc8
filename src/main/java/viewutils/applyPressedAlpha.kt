package viewutils

import android.view.View
import unnamed.ClickAnimations

/** Press feedback on this view (fade to [alpha], shrink to [scale] when given): [ClickAnimations]. */
fun View.applyPressedAlpha(alpha: Float, scale: Float?) = ClickAnimations.attach(this, alpha, scale)
