/*
 * Shows an Int or Double that animates over 200 ms from the last value set to the new one,
 * optionally followed by a percent sign. Both paths share one animator field and one update
 * listener, and starting either cancels the running animation. Each path keeps its own last
 * target, so after switching between Int and Double the animation starts from that type's stored
 * value passed through intOrZero or doubleOrZero; reset cancels and clears everything.
 */
package com.quavenor.core.ui.widget

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import ne.doubleOrZero
import ne.intOrZero
import java.lang.ref.WeakReference
import java.util.Locale

@StabilityInferred(parameters = 0)
class NumberAnimateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs, 0) {

    private var currentIntValue: Int? = null
    private var currentDoubleValue: Double? = null

    private var updateListener: TextUpdateListener? = null

    private var animator: ValueAnimator? = null
    private var evaluator: DoubleEvaluator? = null

    fun reset() {
        animator?.cancel()
        animator = null

        currentDoubleValue = null
        currentIntValue = null

        evaluator = null

        text = ""
    }

    private fun animateToDouble(value: Double, format: String?) {
        // The stored value is the target, not the frame on screen, so repeating it returns at once
        // and a call made mid-animation starts from the old target.
        if (currentDoubleValue == value) {
            return
        }

        animator?.cancel()

        // The evaluator and listener are created on first use and reused by later animations.
        val doubleEvaluator = evaluator ?: DoubleEvaluator().also { evaluator = it }
        val updateListener = updateListener ?: TextUpdateListener(this).also {
            this.updateListener = it
        }

        // Safe to overwrite on the shared listener only because it is set right before a new
        // animator is built.
        updateListener.format = format

        with(ValueAnimator.ofObject(doubleEvaluator, currentDoubleValue.doubleOrZero(), value)) {
            duration = 200
            addUpdateListener(updateListener)
            start()
            animator = this
        }

        currentDoubleValue = value
    }

    private fun animateToInt(value: Int, format: String?) {
        if (currentIntValue == value) {
            return
        }

        animator?.cancel()

        val updateListener = updateListener ?: TextUpdateListener(this).also {
            this.updateListener = it
        }

        updateListener.format = format

        with(ValueAnimator.ofInt(currentIntValue.intOrZero(), value)) {
            duration = 200
            addUpdateListener(updateListener)
            start()
            animator = this
        }

        currentIntValue = value
    }

    fun setValue(value: Int) {
        animateToInt(value, null)
    }

    fun setValuePercent(value: Int) {
        // "%s%%" prints the value then a percent sign, so 42 shows as "42%".
        animateToInt(value, "%s%%")
    }

    fun setValue(value: Double) {
        animateToDouble(value, null)
    }

    fun setValuePercent(value: Double) {
        animateToDouble(value, "%s%%")
    }

    internal class DoubleEvaluator : TypeEvaluator<Double> {
        /**
         * Linear interpolation: start 10, end 20, fraction 0.25 gives 12.5.
         */
        override fun evaluate(fraction: Float, startValue: Double, endValue: Double) =
            startValue + (endValue - startValue) * fraction
    }

    internal class TextUpdateListener(view: NumberAnimateTextView) : ValueAnimator.AnimatorUpdateListener {

        /**
         * The weak reference stops a running animator from keeping the view reachable through this
         * listener.
         */
        private val viewRef: WeakReference<NumberAnimateTextView> = WeakReference(view)
        var format: String? = null

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val view = viewRef.get()
            if (view != null) {
                if (format != null) {
                    // animatedValue is a boxed Int or Double, so %s prints its toString under
                    // Locale.US.
                    view.text = String.format(Locale.US, format!!, animation.animatedValue)
                } else {
                    view.text = animation.animatedValue.toString()
                }
            }
        }
    }
}
