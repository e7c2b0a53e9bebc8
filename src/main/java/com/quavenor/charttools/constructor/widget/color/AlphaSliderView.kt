/*
 * A vertical slider that edits only the alpha channel of an ARGB color and keeps its RGB
 * unchanged. The thumb's height stands for alpha: at the top alpha is 255, at the bottom it is 0.
 * Every color change goes through updateArgb, which derives thumbFraction, recolors the checker
 * track, optionally notifies the listener and moves the thumb. expandFraction shrinks the border,
 * fades the thumb and pulls it to the top, and touch input is ignored until it is exactly 1.
 * Animation updates apply colors silently, and the listener is told once, at an end that was not
 * cancelled.
 */
package com.quavenor.charttools.constructor.widget.color

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.quavenor.R
import drawables.CheckerDrawable
import drawables.ThumbDrawable
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
internal class AlphaSliderView(
    context: Context,
    private val viewWidth: Int,
    private val viewHeight: Int
) : View(context), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Holds per-gesture data. thumbBounds is a reused scratch rectangle, so hit tests allocate
     * nothing.
     */
    private inner class TouchState {
        val thumbBounds = RectF()
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

        var blocked = false
        var sliding = false
        var touchDownX = 0f
        var touchDownY = 0f
        var slideMin = 0f
        var slideMax = 0f

        fun containsThumb(x: Float, y: Float): Boolean {
            val bounds = thumbDrawable.bounds
            thumbBounds.set(bounds)
            // Applies the same translation onDraw uses, so hit tests match where the thumb is
            // drawn.
            thumbBounds.offset(thumbOffsetX, thumbOffsetY)
            return thumbBounds.contains(x, y)
        }
    }

    var expandFraction = 1f
        set(value) {
            if (field != value) {
                field = value
                updateBorderSize()
                if (checkerDrawable.expandFraction != field) {
                    checkerDrawable.expandFraction = field
                    checkerDrawable.update()
                    checkerDrawable.invalidateSelf()
                }
                thumbDrawable.alpha = (field * 255).roundToInt()
                invalidate()
            }
        }
    /**
     * 0 puts the thumb at the top (alpha 255) and 1 puts it at the bottom (alpha 0). Writing it
     * directly does not move the thumb; updateArgb sets it and repositions the thumb.
     */
    var thumbFraction = 0f
    /**
     * Set by the animator callbacks so that onAnimationEnd can skip notifying after a cancel.
     */
    var animationCancelled: Boolean = false
    private var colorChangeListener: ColorChangeListener? = null

    private val touchState = TouchState()

    /**
     * Starts as opaque black, which matches thumbFraction 0 without any call to updateArgb.
     */
    private var argb = Color.BLACK

    private fun updateArgb(argb: Int, notify: Boolean) {
        // Does nothing for the current color. For 0x80FF0000: a = 128 (ushr keeps it
        // non-negative), rgb = 0xFF0000, and thumbFraction = 1 - 128/255 ≈ 0.498.
        if (this.argb != argb) {
            val a = argb ushr 24
            val rgb = argb and 0xFFFFFF
            val dirtyRgb = this.argb and 0xFFFFFF != rgb

            this.argb = argb
            thumbFraction = 1f - a / 255f

            if (dirtyRgb) {
                val paint = checkerDrawable.paint
                if (paint.color != rgb) {
                    // The track paint is always fully opaque, so alpha is shown only by the thumb
                    // position.
                    paint.color = 0xFF000000.toInt() or rgb
                    checkerDrawable.update()
                    checkerDrawable.invalidateSelf()
                }
            }
            if (notify) {
                // The listener runs after argb is stored but before the thumb is moved and
                // redrawn.
                colorChangeListener?.onColorChanged(this.argb)
            }

            updateThumbPosition()
            thumbDrawable.alpha = (expandFraction * 255).roundToInt()
            invalidate()
        }
    }

    private fun updateBorderSize() {
        val bounds = borderDrawable.bounds
        // For example, with densityY 2: collapsed is 60 and track is 248, so 0.5 gives 154. Only
        // the bottom edge moves.
        val height = ((trackHeight - collapsedHeight) * expandFraction + collapsedHeight).roundToInt()
        borderDrawable.setBounds(bounds.left, bounds.top, bounds.right, height)
    }

    private fun updateThumbPosition() {
        // Travel is 94 design units, so thumbFraction 0.5 gives an offset of 47·densityY.
        val offset = (thumbEndY - thumbStartY) * thumbFraction
        if (checkerDrawable.thumbOffset != offset) {
            checkerDrawable.thumbOffset = offset
            // Redrawn here only while the checker is not fully expanded
            if (checkerDrawable.expandFraction != 1f) {
                checkerDrawable.update()
                checkerDrawable.invalidateSelf()
            }
        }
    }

    // Maps the value into 0..1 over the range [min, max], clamping outside of it
    private fun slideFraction(value: Float, min: Float, max: Float): Float = when {
        value < min -> 0f
        // Example: range [-47, 47] maps 0 to 0.5. min == max is never passed here because
        // slideRange is positive.
        value < max -> (value - min) / (max - min)
        else -> 1f
    }

    val thumbOffsetY: Float
        get() = thumbStartY + (thumbEndY - thumbStartY) * thumbFraction * expandFraction

    private val collapsedHeight: Float
    private val trackHeight: Float

    private val borderDrawable: GradientDrawable
    private val borderOffsetX: Float
    private val borderOffsetY: Float

    private val checkerDrawable: CheckerDrawable
    private val checkerOffsetX: Float
    private val checkerOffsetY: Float

    private val thumbDrawable: ThumbDrawable
    private val thumbOffsetX: Float
    private val thumbStartY: Float
    private val thumbEndY: Float
    private val slideRange: Float

    private val expandAnimator = ValueAnimator()

    override fun onAnimationCancel(animation: Animator) {
        animationCancelled = true
    }

    /**
     * Updates were applied with notify = false, so the final color is reported here once. A cancel
     * suppresses this, and onAnimationStart clears the flag again.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!animationCancelled) {
            colorChangeListener?.onColorChanged(argb)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        animationCancelled = false
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        updateArgb(animation.animatedValue as Int, false)
    }

    /**
     * Draws border, then checker, then thumb, each translated to its own offset, so the thumb is
     * painted on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        canvas.translate(borderOffsetX, borderOffsetY)
        borderDrawable.draw(canvas)
        canvas.restore()

        canvas.save()
        canvas.translate(checkerOffsetX, checkerOffsetY)
        checkerDrawable.draw(canvas)
        canvas.restore()

        canvas.save()
        canvas.translate(thumbOffsetX, thumbOffsetY)
        thumbDrawable.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored; the size is always the one given to the constructor.
        setMeasuredDimension(
            viewWidth.toFloat().roundToInt(),
            viewHeight.toFloat().roundToInt()
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return with(touchState) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Save properties for further compare on ACTION_UP
                    touchDownX = event.x
                    touchDownY = event.y

                    // When not fully expanded, the whole gesture is blocked, but it is still
                    // consumed.
                    blocked = expandFraction != 1f

                    if (!blocked) {
                        if (!containsThumb(touchDownX, touchDownY)) {
                            // Pressed outside the thumb
                            sliding = true
                            parent.requestDisallowInterceptTouchEvent(true)

                            // The range is chosen so that slideFraction(delta) = thumbFraction +
                            // delta/slideRange. With thumbFraction 0.25 and slideRange 94: min
                            // -23.5 and max 70.5, and a delta of 47 gives 0.75.
                            val range = thumbFraction
                            slideMin = -slideRange * range
                            slideMax = (1f - range) * slideRange

                            val touchY = touchDownY
                            val centerY = thumbBounds.apply {
                                set(thumbDrawable.bounds)
                                offset(thumbOffsetX, thumbOffsetY)
                            }.centerY()
                            // Jumps the thumb so its center moves to the touch point.
                            setSlideFraction(slideFraction(touchY - centerY, slideMin, slideMax))
                        }

                        // Recomputed after the possible jump, because thumbFraction has changed.
                        // Later move deltas are measured from touchDownY, where the thumb center
                        // now sits.
                        val range = thumbFraction
                        slideMin = -slideRange * range
                        slideMax = (1f - range) * slideRange
                    }
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!blocked) {
                        // The delta is measured from the down point, not the previous event, so
                        // each move sets an absolute position.
                        val deltaY = event.y - touchDownY
                        // Sliding
                        if (sliding) {
                            setSlideFraction(slideFraction(deltaY, slideMin, slideMax))
                            true
                        } else if (deltaY.absoluteValue >= touchSlop / 4) {
                            sliding = true
                            parent.requestDisallowInterceptTouchEvent(true)
                            setSlideFraction(slideFraction(deltaY, slideMin, slideMax))
                            true
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    sliding = false
                    parent.requestDisallowInterceptTouchEvent(false)
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // A click happens only when there was no sliding and both the down and up
                    // points fall inside the thumb.
                    if (!sliding && containsThumb(touchDownX, touchDownY) && containsThumb(
                            event.x,
                            event.y
                        )
                    ) {
                        // Pressed on the thumb and released on the thumb
                        performClick()
                    }

                    // Resets the drag and lets the parent intercept touches again.
                    sliding = false
                    parent.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> true
            }
        }
    }

    fun getArgb(): Int = argb

    fun setArgb(argb: Int) {
        // Notifies the listener, unlike animation updates.
        updateArgb(argb, true)
    }

    fun setOnColorChangeListener(listener: ColorChangeListener?) {
        colorChangeListener = listener
    }

    fun setSlideFraction(fraction: Float) {
        // Fraction 0 gives alpha 255, 1 gives 0, and 0.5 gives (127.5 + 0.5) → 128. Adding 0.5
        // before toInt rounds non-negative values. Callers here pass slideFraction results, which
        // are in 0..1.
        val newAlpha = ((1f - fraction) * 255 + 0.5f).toInt()
        val oldAlpha = argb ushr 24
        if (newAlpha != oldAlpha) {
            val rgb = argb and 0xFFFFFF
            updateArgb((newAlpha shl 24) or rgb, true)
        }
    }

    interface ColorChangeListener {
        fun onColorChanged(color: Int)
    }

    init {
        // Sizes are expressed in units of width/42 and height/136. For an 84×272 view both
        // densities are 2: the border is 60 wide and the track is 248 high.
        val width = viewWidth.toFloat()
        val height = viewHeight.toFloat()
        val densityX = width / 42f
        val densityY = height / 136f

        val borderWidth = densityX * 30f

        collapsedHeight = 30f * densityY
        trackHeight = 124f * densityY

        borderDrawable = GradientDrawable().apply {
            cornerRadius = 15f * densityX
            setStroke(
                1f.times(densityX).roundToInt(),
                ContextCompat.getColor(context, R.color.icon_primary_default)
            )
            setSize(borderWidth.roundToInt(), trackHeight.roundToInt())
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            callback = this@AlphaSliderView
        }
        // Border, checker and thumb are each centered in the view by half the leftover space.
        borderOffsetX = (width - borderWidth) / 2
        borderOffsetY = (height - trackHeight) / 2

        val checkerWidth = 12f * densityX
        val checkerHeight = 106f * densityY

        checkerDrawable =
            CheckerDrawable(
                6f * densityX,
                checkerWidth.roundToInt(),
                checkerWidth.roundToInt(),
                checkerHeight.roundToInt()
            ).apply {
                setBounds(0, 0, this.width, this.height)
                callback = this@AlphaSliderView
            }
        checkerOffsetX = (width - checkerWidth) / 2
        checkerOffsetY = (height - checkerHeight) / 2

        val thumbSize = 16f * densityX

        thumbDrawable = ThumbDrawable(
            2f * densityX,
            thumbSize.roundToInt(),
            ContextCompat.getColor(context, R.color.icon_primary_default)
        ).apply {
            setBounds(0, 0, size, size)
            callback = this@AlphaSliderView
        }
        thumbOffsetX = (width - thumbSize) / 2

        // The thumb travels from 13 to 107 units, a span of 94, which equals slideRange. Dragging
        // by slideRange therefore moves the thumb through the full span.
        val thumbStartY = 13f * densityY
        this.thumbStartY = thumbStartY

        thumbEndY = 107f * densityY
        slideRange = 94f * densityY

        // A 200 ms animator whose start, end, cancel and value updates all come back to this view.
        expandAnimator.duration = 200
        expandAnimator.addListener(this)
        expandAnimator.addUpdateListener(this)

        // The expandFraction setter does not run for its initial value, so its effects are applied
        // here after the drawables exist.
        updateBorderSize()
        if (checkerDrawable.expandFraction != expandFraction) {
            checkerDrawable.expandFraction = expandFraction
            checkerDrawable.update()
            checkerDrawable.invalidateSelf()
        }
        updateThumbPosition()
        thumbDrawable.alpha = (expandFraction * 255).roundToInt()
    }
}
