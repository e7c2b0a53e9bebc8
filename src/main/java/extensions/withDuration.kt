package extensions

import android.animation.Animator

/** Sets the animator's duration and returns it, for use inside builder blocks. */
fun <T : Animator> T.withDuration(duration: Long): T = apply { this.duration = duration }
