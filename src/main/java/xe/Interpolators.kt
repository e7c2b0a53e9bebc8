package xe

import android.view.animation.Interpolator

/** The app's animation curves ([interpolation.Interpolators]). */
object Interpolators {
    /** Material "standard" easing. */
    @JvmField
    val standard: Interpolator = interpolation.Interpolators.DEFAULT

    /** The curve of the refresh spin ([standard]). */
    @JvmField
    val interpolator: Interpolator = standard

    /** Constant speed (the refresh icon's turn). */
    @JvmField
    val linear: Interpolator = android.view.animation.LinearInterpolator()
}
