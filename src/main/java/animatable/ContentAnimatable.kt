package animatable

import android.animation.Animator

/** Content that builds its own animators for being shown and hidden. */
interface ContentAnimatable {
    fun showAnimator(): Animator
    fun hideAnimator(): Animator
}
