package oh

import android.view.View

/** Press feedback: the view fades to [alpha] (and scales to [scale]) while pressed ([unnamed.ClickAnimations]). */
fun View.animateAlpha(alpha: Float, scale: Float) = unnamed.ClickAnimations.attach(this, alpha, scale)
