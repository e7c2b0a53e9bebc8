package animations

import android.animation.TimeInterpolator
import unnamed.AnimationInterpolators

/** The curve the VIP panels animate with. */
object AnimationConstants {
    @JvmField val interpolator: TimeInterpolator = AnimationInterpolators.fastOutSlowIn
}
