package animation

import android.animation.ArgbEvaluator
import android.animation.TypeEvaluator

/** Blends two ARGB colours (an [ArgbEvaluator] as a single shared instance). */
object ColorEvaluator : TypeEvaluator<Int> {
    private val argb = ArgbEvaluator()

    override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int =
        argb.evaluate(fraction, startValue, endValue) as Int
}
