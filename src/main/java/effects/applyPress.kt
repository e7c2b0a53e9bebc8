package effects

import android.view.View
import unnamed.ClickAnimations

/** Press feedback on this view: it dims to [alpha] (and scales to [scale], if given) while pressed. */
fun View.applyPress(alpha: Float, scale: Float?) = ClickAnimations.attach(this, alpha, scale)

/** [applyPress], as the details parts name it. */
fun View.applyPressEffect(alpha: Float, scale: Float?) = applyPress(alpha, scale)
