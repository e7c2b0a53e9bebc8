package animation

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** The app's default motion curve for view animations. */
@JvmField
val DEFAULT_INTERPOLATOR: Interpolator = FastOutSlowInInterpolator()
