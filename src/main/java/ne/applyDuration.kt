package ne

import android.animation.Animator

/** Sets the animation's duration in milliseconds. */
fun Animator.applyDuration(durationMs: Long) {
    duration = durationMs
}
