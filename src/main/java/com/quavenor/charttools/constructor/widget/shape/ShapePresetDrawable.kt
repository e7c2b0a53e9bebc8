/*
 * Draws a square content drawable that shrinks from maxSize toward minSize while a white
 * rounded-rectangle stroke appears, animated by the selected state. onStateChange starts the
 * lazily created animator toward 1 or 0, and each update stores animationFraction and invalidates
 * so that draw re-lays out the content. contentDrawable must be assigned before the first draw.
 */
package com.quavenor.charttools.constructor.widget.shape

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.StateSet
import com.quavenor.charttools.constructor.widget.PresetMath
import interpolation.Interpolators

/**
 * The size values are full side lengths in pixels; draw halves them to get the distance from the
 * center to each edge.
 */
class ShapePresetDrawable(
    val maxSize: Float,
    val minSize: Float,
    val cornerRadius: Float, strokeWidth: Float,
) : Drawable(), ValueAnimator.AnimatorUpdateListener {

    companion object {
        private val STATE_SELECTED = intArrayOf(android.R.attr.state_selected)
        private const val ANIMATION_TIME = 250L
    }

    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var contentDrawable: Drawable? = null

    private var selected = false

    /**
     * Ranges from 0 (unselected, full-size content, no stroke) to 1 (selected, content at
     * minSize).
     */
    private var animationFraction = 0f

    /**
     * Created on first access with zero duration and a range that starts and ends at the current
     * fraction, so it does nothing until onStateChange sets a real range.
     */
    private var animator: ValueAnimator? = null
        get() {
            if (field == null) {
                field = ValueAnimator().apply {
                    addUpdateListener(this@ShapePresetDrawable)
                    interpolator = Interpolators.DEFAULT
                    setFloatValues(animationFraction, animationFraction)
                    duration = 0
                }
            }
            return field
        }

    init {
        strokePaint.strokeWidth = strokeWidth
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val cx = bounds.centerX().toFloat()
        val cy = bounds.centerY().toFloat()
        canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())

        // At fraction 0 no stroke is drawn; the stroke is inset by its own width from the half
        // size that PresetMath.b returns.
        if (animationFraction != 0f) {
            val shapeSize = PresetMath.b(maxSize, minSize, animationFraction, minSize) / 2f
            val strokeSize = shapeSize - strokePaint.strokeWidth
            strokePaint.apply {
                style = Paint.Style.STROKE
                color = Color.WHITE
            }

            val left = (cx - strokeSize).toInt()
            val top = (cy - strokeSize).toInt()
            val right = (cx + strokeSize).toInt()
            val bottom = (cy + strokeSize).toInt()
            canvas.drawRoundRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                cornerRadius,
                cornerRadius,
                strokePaint
            )
        }

        // Content shrinks towards minSize while the selection animation advances
        val contentSize = (minSize + (maxSize - minSize) * (1 - animationFraction)) / 2f
        // Throws if contentDrawable is still null. Example: maxSize 40, minSize 20 and fraction
        // 0.5 give a half size of (20 + 20 * 0.5) / 2 = 15, so the content is 30 pixels square.
        contentDrawable!!.setBounds(
            (cx - contentSize).toInt(),
            (cy - contentSize).toInt(),
            (cx + contentSize).toInt(),
            (cy + contentSize).toInt(),
        )

        contentDrawable!!.draw(canvas)

        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun isStateful() = true

    override fun jumpToCurrentState() {
        super.jumpToCurrentState()
        // Ending the animator makes it apply its end value, so the fraction snaps to 0 or 1
        // without an animation.
        animator!!.end()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        animationFraction = animation.animatedValue as Float
        invalidateSelf()
    }

    /**
     * Returns true only when the selected flag flips, which makes the framework redraw.
     */
    override fun onStateChange(state: IntArray): Boolean {
        val selected = StateSet.stateSetMatches(STATE_SELECTED, state)
        return if (this.selected != selected) {
            this.selected = selected

            val animator = animator!!
                .apply {
                    // Cancelling first lets a reversal start from the fraction reached so far.
                    cancel()
                }
            if (this.selected) {
                animator.setFloatValues(animationFraction, 1f)
                // Duration scales with the distance left: selecting from 0.4 takes 250 * 0.6 = 150
                // ms, and deselecting from 0.4 takes 250 * 0.4 = 100 ms.
                animator.duration = (ANIMATION_TIME * (1 - animationFraction)).toLong()
            } else {
                animator.setFloatValues(animationFraction, 0f)
                animator.duration = (ANIMATION_TIME * animationFraction).toLong()
            }
            animator.start()

            true
        } else {
            super.onStateChange(state)
        }
    }

}
