package interpolators

import android.view.animation.Interpolator

/** The app's default animation curve ([interpolation.Interpolators.DEFAULT]). */
val defaultInterpolator: Interpolator get() = interpolation.Interpolators.DEFAULT
