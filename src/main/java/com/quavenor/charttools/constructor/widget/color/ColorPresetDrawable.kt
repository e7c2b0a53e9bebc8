/*
 * A circular color-preset swatch drawable that animates between its unselected and selected looks
 * as state_selected changes. It always fills a circle with fillColor. While progress is above 0 it
 * also strokes a white ring, and both sizes come from PresetMath.b with the current progress. A
 * lazily created ValueAnimator, with this drawable as its update listener, drives progress. Each
 * run's duration is proportional to the distance left, so reversing mid-animation keeps the same
 * speed.
 */
package com.quavenor.charttools.constructor.widget.color

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.StateSet
import com.quavenor.charttools.constructor.widget.PresetMath
import androidx.compose.runtime.internal.StabilityInferred
import unnamed.AnimationInterpolators

@StabilityInferred(parameters = 0)
internal class ColorPresetDrawable(
    private val outerSize: Float,
    private val innerSize: Float,
    strokeWidth: Float
) : Drawable(), ValueAnimator.AnimatorUpdateListener {

    companion object {
        /**
         * Matched against the incoming state set to detect selection.
         */
        private val SELECTED_STATE = intArrayOf(android.R.attr.state_selected)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var animator: ValueAnimator? = null
    private var selected = false
    private var progress = 0f

    var fillColor = 0

    init {
        paint.strokeWidth = strokeWidth
    }

    private fun ensureAnimator(): ValueAnimator {
        // Created at the current progress with zero duration, so ending it before any state change
        // leaves progress unchanged.
        if (animator == null) {
            animator = ValueAnimator().apply {
                addUpdateListener(this@ColorPresetDrawable)
                interpolator = AnimationInterpolators.standard
                setFloatValues(progress, progress)
                duration = 0
            }
        }

        return animator!!
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val centerX = bounds.centerX().toFloat()
        val centerY = bounds.centerY().toFloat()

        canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        // At progress 0, the unselected state, only the fill is drawn.
        if (progress != 0f) {
            val strokeSize =
                (PresetMath.b(outerSize, innerSize, progress, innerSize) - paint.strokeWidth) / 2
            paint.style = Paint.Style.STROKE
            paint.color = Color.WHITE
            canvas.drawCircle(centerX, centerY, strokeSize, paint)
        }

        paint.style = Paint.Style.FILL
        paint.color = fillColor
        canvas.drawCircle(centerX, centerY, PresetMath.b(1f, progress, outerSize - innerSize, innerSize) / 2, paint)
        canvas.restore()
    }

    override fun getOpacity() = PixelFormat.OPAQUE

    override fun isStateful() = true

    override fun jumpToCurrentState() {
        super.jumpToCurrentState()
        // Ending the animator jumps progress to the target of the current run.
        ensureAnimator().end()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        progress = animation.animatedValue as Float
        invalidateSelf()
    }

    override fun onStateChange(state: IntArray): Boolean {
        // True when the state set contains state_selected.
        val nextSelected = StateSet.stateSetMatches(SELECTED_STATE, state)

        if (selected != nextSelected) {
            selected = nextSelected
            // Cancelled first so the new run starts from wherever progress currently is.
            val animator = ensureAnimator().apply { cancel() }
            animator.apply {
                if (selected) {
                    setFloatValues(progress, 1f)
                    // A full sweep takes 250 ms. From progress 0.4, selecting takes 150 ms and
                    // deselecting takes 100 ms.
                    duration = ((1f - progress) * 250).toLong()
                } else {
                    setFloatValues(progress, 0f)
                    duration = (progress * 250).toLong()
                }

                start()
            }

            // Returning true reports that the appearance changed.
            return true
        }

        return super.onStateChange(state)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
