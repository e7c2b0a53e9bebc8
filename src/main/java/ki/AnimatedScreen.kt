package ki

import android.animation.Animator

/** A screen that may animate its own content in and out. */
interface AnimatedScreen {
    fun getEnterAnimator(): Animator?
    fun getExitAnimator(): Animator?
}
