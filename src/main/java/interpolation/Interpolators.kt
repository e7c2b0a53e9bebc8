package interpolation

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** The interpolators the UI's animators share. */
object Interpolators {
    /** Material "standard" easing: fast out, slow in. */
    @JvmField
    val DEFAULT: Interpolator = FastOutSlowInInterpolator()
}
