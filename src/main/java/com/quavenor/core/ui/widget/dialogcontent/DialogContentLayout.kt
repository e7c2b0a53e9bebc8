/*
 * Places a single child beside an anchor rectangle, draws an optional drawable over that anchor,
 * and cuts a rounded hole for the anchor out of everything drawn. The anchor and its margins,
 * gravity and point come from XML attributes or setters, and changing any of them requests a new
 * layout. A new anchor can be tweened frame by frame through applyAnchor, which refreshes the
 * drawable bounds and the clip path. allowTouch decides whether touches go to a gesture detector,
 * are passed on or are consumed. Every property except the drawable and the runnables survives
 * through SavedState.
 */
package com.quavenor.core.ui.widget.dialogcontent

import android.content.Context
import android.animation.ObjectAnimator
import android.animation.RectEvaluator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import com.quavenor.core.R
import com.quavenor.core.util.DrawableAnimators
import dialoglisteners.DialogContentGestureListener
import interpolation.Interpolators

class DialogContentLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Only the anchor setter reads this. When it is true, a new anchor is tweened over 200 ms from
     * the current bounds instead of jumping, provided those bounds are non-empty.
     */
    var allowAnimator = false
        set(value) {
            if (field != value) {
                field = value
            }
        }

    var ignoreAnchor = false
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var anchorGravity: AnchorGravity? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var anchorPoint: AnchorPoint? = null
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var allowTouch: AllowTouch? = null
        set(value) {
            if (field != value) {
                field = value
            }

            // updateAnimator runs even when the value is unchanged, so assigning RECT again
            // restarts the drawable animation.
            updateAnimator()
        }

    // Backing storage of [anchor]; also written on each frame of the anchor animation.
    private var anchorBounds: Rect? = Rect()

    var anchor: Rect?
        get() = anchorBounds
        set(value) {
            // A null value or the same Rect instance is ignored, so editing the current Rect in
            // place and assigning it back does nothing. The first anchor, set while the bounds are
            // still the initial empty Rect, is applied at once.
            if (value != null && anchorBounds !== value) {
                if (allowAnimator && !anchorBounds!!.isEmpty) {
                    // Cancelling first lets the new tween start from wherever the running one left
                    // anchorBounds.
                    anchorAnimator?.cancel()
                    // RectEvaluator interpolates each edge. For example, from (0,0,100,100) to
                    // (100,0,200,100), the frame at fraction 0.5 is (50,0,150,100). Each frame
                    // goes through applyAnchor.
                    anchorAnimator = ValueAnimator.ofObject(RectEvaluator(), anchorBounds, value).apply {
                        addUpdateListener { applyAnchor(it.animatedValue as Rect) }
                        interpolator = Interpolators.DEFAULT
                        duration = 200
                    }.also(ValueAnimator::start)
                } else {
                    applyAnchor(value)
                }
            }
        }

    var anchorMarginX = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var anchorMarginY = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var anchorRadius = 0
        set(value) {
            if (field != value) {
                field = value
                (anchorDrawable as? GradientDrawable)?.apply {
                    // A radius of 0 is not pushed into a GradientDrawable, so the drawable keeps
                    // its own corners, while the clip path gets square corners.
                    if (value != 0) {
                        cornerRadius = value.toFloat()
                    }
                }
                updateClipPath()
                invalidate()
            }
        }

    var anchorStrokeWidth = 0
        set(value) {
            if (field != value) {
                field = value
                updateClipPath()
                invalidate()
            }
        }

    var anchorDrawable: Drawable? = null
        set(value) {
            if (field != value) {
                field = value
                field?.let {
                    // The new drawable takes the current anchor bounds at once, because later
                    // bounds reach it only through applyAnchor.
                    anchor?.also(it::setBounds)
                }

                if (anchorRadius != 0) {
                    (field as? GradientDrawable)?.apply {
                        cornerRadius = anchorRadius.toFloat()
                    }
                }

                updateAnimator()

                // draw(), which clips and paints the drawable, is needed only when there is a
                // drawable or a non-empty anchor.
                setWillNotDraw(value == null && anchor!!.isEmpty)

                invalidate()
            }
        }

    private val clipPath = Path()
    private val clipBounds = RectF()

    /**
     * This detector is fed by onTouchEvent only in RECT mode.
     */
    private val gestureDetector = GestureDetectorCompat(context, DialogContentGestureListener(this))

    private var drawableAnimator: ObjectAnimator? = null
    private var anchorAnimator: ValueAnimator? = null

    var onDownBackgroundRunnable: Runnable? = null
    var onDownAnchorRunnable: Runnable? = null

    init {
        attrs?.let {
            with(context.obtainStyledAttributes(it, R.styleable.DialogContentLayout)) {
                // Attributes are read by index in the styleable array. The setters run in this
                // order, so the anchor is applied while allowAnimator is still false and is never
                // animated. The radius is set before the drawable exists, and the drawable setter
                // applies it afterwards.
                anchor =
                    Rect(
                        getDimensionPixelSize(5, 0),
                        getDimensionPixelSize(12, 0),
                        getDimensionPixelSize(10, 0),
                        getDimensionPixelSize(2, 0)
                    )
                anchorMarginX =
                    getDimensionPixelSize(6, 0)
                anchorMarginY =
                    getDimensionPixelSize(7, 0)
                anchorRadius =
                    getDimensionPixelSize(9, 0)
                anchorStrokeWidth =
                    getDimensionPixelSize(11, 0)
                // An index outside the enum gives null, and onLayout and onTouchEvent then take
                // their else branches.
                anchorGravity =
                    AnchorGravity.valueOf(
                        getInt(
                            4,
                            0
                        )
                    )
                anchorPoint =
                    AnchorPoint.valueOf(
                        getInt(
                            8,
                            0
                        )
                    )
                allowTouch =
                    AllowTouch.valueOf(
                        getInt(
                            1,
                            0
                        )
                    )
                anchorDrawable = getDrawable(3)
                ignoreAnchor = getBoolean(13, false)
                allowAnimator = getBoolean(0, true)
                recycle()
            }
        }
    }

    /**
     * Runs for a direct assignment and for every animation frame. It stores the given Rect itself,
     * then refreshes the drawable bounds and the clip, and relayouts the child.
     */
    private fun applyAnchor(anchor: Rect) {
        anchorBounds = anchor
        anchorDrawable?.setBounds(anchor)
        updateClipPath()
        requestLayout()
    }

    private fun updateClipPath() {
        // Insetting by the stroke width leaves the drawable's outer band outside the hole. For
        // example, anchor (100,100,300,200) with stroke 4 gives a hole of (104,104,296,196). The
        // corner radius is not reduced by the inset.
        clipBounds.set(anchor!!)
        clipBounds.inset(
            anchorStrokeWidth.toFloat(),
            anchorStrokeWidth.toFloat()
        )
        clipPath.reset()
        clipPath.addRoundRect(
            clipBounds,
            anchorRadius.toFloat(),
            anchorRadius.toFloat(),
            Path.Direction.CW
        )
    }

    private fun updateAnimator() {
        // Only RECT mode animates the drawable. Setting callback = this routes the drawable's
        // invalidations to invalidateDrawable below, and any other mode cancels the animation.
        if (allowTouch == AllowTouch.RECT) {
            anchorDrawable?.also { drawable ->
                drawable.callback = this

                drawableAnimator?.cancel()
                drawableAnimator = DrawableAnimators.create(drawable).also(ObjectAnimator::start)
            }
        } else {
            drawableAnimator?.cancel()
        }
    }

    override fun invalidateDrawable(dr: Drawable) {
        // super only redraws for drawables the View itself verifies, and the anchor drawable is
        // not one of those, so this view redraws itself directly.
        if (dr == anchorDrawable) {
            invalidate()
        } else {
            super.invalidateDrawable(dr)
        }
    }

    override fun draw(canvas: Canvas) {
        // DIFFERENCE removes the anchor hole from everything drawn after it: the background, the
        // children and the anchor drawable. Only the part of the drawable outside the inset stays
        // visible.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE)

        super.draw(canvas)

        anchorDrawable?.draw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With ignoreAnchor on, the children are placed by the normal FrameLayout rules and the
        // anchor is only drawn and clipped.
        if (ignoreAnchor) {
            super.onLayout(changed, l, t, r, b)
            return
        }

        // Only the first child is positioned; any further children are not laid out here.
        getChildAt(0)?.also { child ->
            val w = child.measuredWidth
            val h = child.measuredHeight
            // anchorPoint picks the point of the anchor the child attaches to. TOP, BOTTOM and
            // null fall back to the horizontal center, and LEFT, RIGHT and null fall back to the
            // vertical center below.
            val anchorX = when (anchorPoint) {
                AnchorPoint.TOP_LEFT, AnchorPoint.LEFT, AnchorPoint.BOTTOM_LEFT -> anchor!!.left
                AnchorPoint.TOP_RIGHT, AnchorPoint.RIGHT, AnchorPoint.BOTTOM_RIGHT -> anchor!!.right
                else -> anchor!!.centerX()
            }
            val anchorY = when (anchorPoint) {
                AnchorPoint.TOP_LEFT, AnchorPoint.TOP_RIGHT, AnchorPoint.TOP -> anchor!!.top
                AnchorPoint.BOTTOM, AnchorPoint.BOTTOM_LEFT, AnchorPoint.BOTTOM_RIGHT -> anchor!!.bottom
                else -> anchor!!.centerY()
            }

            // Gravity picks on which side of that point the child sits. For example, take anchor
            // (100,100,300,200), point BOTTOM_RIGHT, gravity BOTTOM_RIGHT or null, margins 8 and a
            // 50x40 child: left is 300+8=308 and top is 200+8=208. TOP and BOTTOM center the child
            // on the anchor's own center, not on the point.
            val left = when (anchorGravity) {
                AnchorGravity.TOP, AnchorGravity.BOTTOM -> anchor!!.centerX() - w / 2
                AnchorGravity.LEFT, AnchorGravity.TOP_LEFT, AnchorGravity.BOTTOM_LEFT -> anchorX - anchorMarginX - w
                else -> anchorX + anchorMarginX
            }
            val top = when (anchorGravity) {
                // LEFT and RIGHT center the child vertically on the anchor itself, ignoring
                // anchorY and anchorMarginY.
                AnchorGravity.LEFT, AnchorGravity.RIGHT -> anchor!!.centerY() - h / 2
                AnchorGravity.TOP, AnchorGravity.TOP_LEFT, AnchorGravity.TOP_RIGHT -> anchorY - anchorMarginY - h
                else -> anchorY + anchorMarginY
            }

            childBounds.set(left, top, left + w, top + h)
            // The parent bounds are in this view's local coordinates, so the anchor is taken in
            // that same space.
            parentBounds.set(0, 0, r - l, b - t)

            // Moves an overflowing child back inside. A child larger than the parent in either
            // dimension is only shifted right or down, so its top-left edge is visible. Otherwise
            // left or top overflow is fixed first, and right or bottom overflow only when neither
            // of those sticks out. For example, with a parent 400 wide and a child at left 380
            // that is 50 wide, the right edge is 430, the x offset is -30, and left becomes 350.
            if (!parentBounds.contains(childBounds)) {
                // offset is shared scratch space, so it is zeroed on every use.
                offset[0] = 0
                offset[1] = 0

                if (childBounds.width() > parentBounds.width() || childBounds.height() > parentBounds.height()) {
                    offset[0] = Math.max(parentBounds.left - childBounds.left, 0)
                    offset[1] = Math.max(parentBounds.top - childBounds.top, 0)
                } else if (childBounds.left < parentBounds.left || childBounds.top < parentBounds.top) {
                    offset[0] = Math.max(parentBounds.left - childBounds.left, 0)
                    offset[1] = Math.max(parentBounds.top - childBounds.top, 0)
                } else if (childBounds.right > parentBounds.right || childBounds.bottom > parentBounds.bottom) {
                    offset[0] = Math.min(parentBounds.right - childBounds.right, 0)
                    offset[1] = Math.min(parentBounds.bottom - childBounds.bottom, 0)
                }

                childBounds.offset(offset[0], offset[1])
            }

            child.layout(childBounds.left, childBounds.top, childBounds.right, childBounds.bottom)
        }
    }

    /**
     * NONE or null consumes every touch that reaches this view. ALL returns false, leaving the
     * touch unhandled for other views. RECT lets the gesture detector decide.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (allowTouch) {
            AllowTouch.RECT -> gestureDetector.onTouchEvent(event)
            AllowTouch.ALL -> false
            else -> true
        }
    }

    fun setOnDownBackgroundListener(runnable: Runnable?) {
        onDownBackgroundRunnable = runnable
    }

    fun setOnDownAnchorListener(runnable: Runnable?) {
        onDownAnchorRunnable = runnable
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        (state as SavedState).also {
            super.onRestoreInstanceState(it.superState)
            // The restore order matters. allowAnimator comes first, so a saved anchor is tweened
            // in when it is on and the current anchor is non-empty. A null saved anchor is ignored
            // by the setter, and the drawable is not restored.
            allowAnimator = it.allowAnimator
            ignoreAnchor = it.ignoreAnchor
            anchorGravity = it.anchorGravity
            anchorPoint = it.anchorPoint
            allowTouch = it.allowTouch
            anchor = it.anchor
            anchorMarginX = it.anchorMarginX
            anchorMarginY = it.anchorMarginY
            anchorRadius = it.anchorRadius
            anchorStrokeWidth = it.anchorStrokeWidth
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState()).apply {
            allowAnimator = this@DialogContentLayout.allowAnimator
            ignoreAnchor = this@DialogContentLayout.ignoreAnchor
            anchorGravity = this@DialogContentLayout.anchorGravity
            anchorPoint = this@DialogContentLayout.anchorPoint
            allowTouch = this@DialogContentLayout.allowTouch
            anchor = this@DialogContentLayout.anchor
            anchorMarginX = this@DialogContentLayout.anchorMarginX
            anchorMarginY = this@DialogContentLayout.anchorMarginY
            anchorRadius = this@DialogContentLayout.anchorRadius
            anchorStrokeWidth = this@DialogContentLayout.anchorStrokeWidth
        }
    }

    enum class AnchorGravity {
        TOP_LEFT, TOP, TOP_RIGHT, LEFT, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT;

        companion object {
            /**
             * Maps an index from XML or a parcel back to a constant, and -1 or any index past the
             * end gives null. Because of this, the order of the constants must match the attribute
             * values and the saved bytes.
             */
            fun valueOf(ordinal: Int): AnchorGravity? = values().getOrNull(ordinal)
        }
    }

    enum class AnchorPoint {
        TOP_LEFT, TOP, TOP_RIGHT, LEFT, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT;

        companion object {
            fun valueOf(ordinal: Int): AnchorPoint? = values().getOrNull(ordinal)
        }
    }

    enum class AllowTouch {
        NONE, RECT, ALL;

        companion object {
            fun valueOf(ordinal: Int): AllowTouch? = values().getOrNull(ordinal)
        }
    }

    @Suppress("unused")
    class DialogLayoutParams : FrameLayout.LayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(lp: ViewGroup.LayoutParams) : super(lp)
    }

    class SavedState : BaseSavedState {
        var allowAnimator = false
        var ignoreAnchor = false
        var anchorGravity: AnchorGravity? = null
        var anchorPoint: AnchorPoint? = null
        var allowTouch: AllowTouch? = null

        var anchor: Rect? = null
        var anchorMarginX = 0
        var anchorMarginY = 0
        var anchorRadius = 0
        var anchorStrokeWidth = 0

        constructor(p: Parcel) : super(p)
        constructor(p: Parcelable?) : super(p)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte(if (allowAnimator) 1.toByte() else 0.toByte())
            out.writeByte(if (ignoreAnchor) 1.toByte() else 0.toByte())
            // A null gravity, point or allowTouch is written as -1 and read back as null. The write
            // order must match the read order in createFromParcel.
            out.writeByte((anchorGravity?.ordinal ?: -1).toByte())
            out.writeByte((anchorPoint?.ordinal ?: -1).toByte())
            out.writeByte((allowTouch?.ordinal ?: -1).toByte())
            out.writeParcelable(anchor, 0)
            out.writeInt(anchorMarginX)
            out.writeInt(anchorMarginY)
            out.writeInt(anchorRadius)
            out.writeInt(anchorStrokeWidth)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel).also {
                        // Any nonzero byte reads back as true.
                        it.allowAnimator = parcel.readByte() != 0.toByte()
                        it.ignoreAnchor = parcel.readByte() != 0.toByte()
                        it.anchorGravity = AnchorGravity.valueOf(parcel.readByte().toInt())
                        it.anchorPoint = AnchorPoint.valueOf(parcel.readByte().toInt())
                        it.allowTouch = AllowTouch.valueOf(parcel.readByte().toInt())
                        // A null anchor written by writeParcelable reads back as null.
                        it.anchor = parcel.readParcelable(Rect::class.java.classLoader)
                        it.anchorMarginX = parcel.readInt()
                        it.anchorMarginY = parcel.readInt()
                        it.anchorRadius = parcel.readInt()
                        it.anchorStrokeWidth = parcel.readInt()
                    }
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Children added without params wrap their content, and all three factories return
        // DialogLayoutParams.
        return DialogLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return DialogLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return DialogLayoutParams(p)
    }

    companion object {
        /**
         * Scratch objects shared by every instance through the companion. onLayout overwrites them
         * before each use.
         */
        private val childBounds = Rect()
        private val parentBounds = Rect()
        private val offset = IntArray(2)
    }
}
