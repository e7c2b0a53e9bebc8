package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

/** Small animations of dialog cards. */
object AnimatorSetHelper {

    /** How far and how long a card shakes: [distancePx] to each side over [durationMs]. */
    class Config(val distancePx: Float, val durationMs: Long)

    /** The shake of a card that refuses to close: 8dp each way, 400 ms. */
    @JvmStatic
    fun configOf(context: Context): Config = Config(8f * context.resources.displayMetrics.density, 400L)

    /** Shakes [view] sideways and brings it back to where it was. */
    @JvmStatic
    fun startAnimation(config: Config, view: View): AnimatorSet {
        val d = config.distancePx
        val shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -d, d, -d, d, -d / 2, d / 2, 0f)
        return AnimatorSet().apply {
            duration = config.durationMs
            play(shake)
            start()
        }
    }

    /** Gives [set] and each of its animations [durationMs]. */
    @JvmStatic
    fun applyDuration(set: AnimatorSet, durationMs: Long) {
        set.duration = durationMs
    }
}
