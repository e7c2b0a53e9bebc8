package unnamed

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** Shared animation curves. */
object AnimationInterpolators {
    @JvmField val fastOutSlowIn: Interpolator = FastOutSlowInInterpolator()
    /** The standard easing of the app's screens (fast out, slow in). */
    @JvmField val standard: Interpolator = fastOutSlowIn
    @JvmField val FAST_OUT_SLOW_IN: Interpolator = fastOutSlowIn
    @JvmField val linear: Interpolator = LinearInterpolator()
}
