package unnamed

import android.view.View

/** Press feedback on this view: it fades to [alpha] and shrinks to [scale] while pressed ([ClickAnimations]). */
fun View.animateToClick(alpha: Float, scale: Float?) = ClickAnimations.attach(this, alpha, scale)
