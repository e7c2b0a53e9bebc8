package unnamed

import android.animation.Animator

/** Animator helpers. */
object AnimatorUtils {
    /** Sets [duration] (ms) on [animator] and returns it. */
    @JvmStatic
    fun <T : Animator> setDuration(animator: T, duration: Long): T = animator.apply { setDuration(duration) }
}
