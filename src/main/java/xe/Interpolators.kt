package xe

import android.view.animation.Interpolator

/** The app's animation curves ([interpolation.Interpolators]). */
object Interpolators {
    /** Material "standard" easing. */
    @JvmField
    val standard: Interpolator = interpolation.Interpolators.DEFAULT
}
