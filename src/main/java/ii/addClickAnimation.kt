package ii

import android.view.View
import unnamed.ClickAnimations

/** Press feedback on this view: it dims to [alpha] (and scales to [scale], if given) while pressed. */
fun View.addClickAnimation(alpha: Float, scale: Float?) = ClickAnimations.attach(this, alpha, scale)
