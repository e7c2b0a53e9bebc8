/*
 * Lays out one CoordinatorLayout child as a bottom sheet with expanded, collapsed and hidden
 * resting tops, and moves it under direct drags, flings and nested scrolls from descendant
 * scrolling views. onLayoutChild computes the three offsets and records the nested-scrolling
 * descendants. Direct touches pass through a GestureDetector into onScroll and onFling, and nested
 * scrolls arrive through onNestedPreScroll and onNestedPreFling. Both paths end in dragBy or
 * startSettle, which use calculateSettleTarget to pick the nearest resting state. State changes
 * are reported through updateState, and every move reports slide progress through offsetChild. The
 * offsets stay -1 and the nested child list stays null until the first layout, so gestures need
 * that layout first.
 */
package com.quavenor.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.quavenor.bottomsheet.IQBottomSheet.BottomSheetCallback
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign

class IQBottomSheetBehavior<V : View> : CoordinatorLayout.Behavior<V>, IQBottomSheet,
    GestureDetector.OnGestureListener {

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var callback: BottomSheetCallback? = null
    private var gestureDetector: GestureDetector? = null
    private var parentLayout: CoordinatorLayout? = null
    private var sheetView: V? = null
    private var lastTouchY: Int = 0
    private var touchSlop: Float = 0f
    /**
     * Set when a gesture starts outside the sheet or while it is hidden; onTouchEvent then ignores
     * the rest of that gesture.
     */
    private var touchOutside: Boolean = false
    /**
     * Set by onFling so the ACTION_UP handling in onTouchEvent does not start a second settle; it
     * is cleared after every touch event.
     */
    private var flingStarted: Boolean = false
    private var nestedScrolling: Boolean = false
    /**
     * Set by onNestedPreFling so onStopNestedScroll skips its own settle for the same gesture.
     */
    private var nestedFlinging: Boolean = false
    var settleAnimation: SettleAnimation? = null
    /**
     * Rebuilt on each layout; onInterceptTouchEvent dereferences it with !!, so it needs a prior
     * layout.
     */
    private var nestedScrollChildren: ArrayList<WeakReference<View>>? = null
    private var peekHeight: Int = 0
    /**
     * Starts at 0, which is STATE_HIDDEN, so the first layout places the sheet at the parent's
     * bottom edge.
     */
    private var state: Int = 0
    private var skipCollapsed: Boolean = false
    private var collapsible: Boolean = false
    private val fitToContents: Boolean = true
    private var expandedOffset: Int = -1
    private var collapsedOffset: Int = -1
    private var hiddenOffset: Int = -1
    /**
     * Distance from expanded to hidden top, used as the divisor for slide progress.
     */
    private var scrollRange: Int = -1
    /**
     * Shrinks the system touch slop to 20%, so a drag is intercepted sooner.
     */
    private val touchSlopScale: Float = 0.2f
    internal var viewRef: WeakReference<V> = WeakReference<V>(null)

    override fun setState(state: Int) {
        setStateAnimated(state, false)
    }

    /**
     * The new peek height takes effect through collapsedOffset on the next layout, and only the
     * collapsed position depends on it. That is why a relayout is requested only in that state.
     */
    private fun updatePeekHeight(peekHeight: Int) {
        if (peekHeight != this.peekHeight) {
            this.peekHeight = peekHeight
            if (state == IQBottomSheet.STATE_COLLAPSED) {
                viewRef.get()?.requestLayout()
            }
        }
    }

    /**
     * Animates only when the state actually changes and a laid-out view exists. Otherwise the
     * state is stored at once and a relayout moves the view to that state's offset. An unchanged
     * state triggers no relayout.
     */
    override fun setStateAnimated(state: Int, animated: Boolean) {
        val animator = if (animated && state != this.state) {
            when (val sheetView = viewRef.get()) {
                null -> null
                else -> createSettleAnimation(sheetView, state, SETTLE_DURATION_MS).createAnimator(this)
            }
        } else null
        when (animator) {
            null -> if (updateState(state)) {
                viewRef.get()?.requestLayout()
            }
            else -> animator.start()
        }
    }

    override fun setSkipCollapsed(skipCollapsed: Boolean) {
        this.skipCollapsed = skipCollapsed
    }

    override fun isCollapsible(): Boolean = collapsible

    override fun getState(): Int = state

    override fun setBottomSheetCallback(callback: IQBottomSheet.BottomSheetCallback?) {
        this.callback = callback
    }

    override fun setCollapsible(collapsible: Boolean) {
        this.collapsible = collapsible
    }

    /**
     * Picks the resting state nearest to top + dy and writes its offset relative to top. Hidden is
     * considered only when skipCollapsed is set, and collapsed is never chosen while collapsible
     * is true. Ties go to expanded because the comparisons are strict. For example, with expanded
     * 200, collapsed 438 and hidden 1000, a targetTop of 700 gives diffs of -500, -262 and 300, so
     * the result is collapsed with offset 438 - top.
     */
    private fun calculateSettleTarget(top: Int, dy: Int, duration: Long, target: SettleAnimation.SettleTarget) {
        val targetTop = top + dy
        val diff0 = expandedOffset - targetTop
        val diff1 = collapsedOffset - targetTop
        val diff2 = hiddenOffset - targetTop
        when {
            collapsible -> {
                if (skipCollapsed && abs(diff2) < abs(diff0)) {
                    target.offset = hiddenOffset - top
                    target.state = IQBottomSheet.STATE_HIDDEN
                } else {
                    target.offset = expandedOffset - top
                    target.state = IQBottomSheet.STATE_EXPANDED
                }
            }
            else -> {
                if (skipCollapsed && abs(diff2) < abs(diff1)) {
                    target.offset = hiddenOffset - top
                    target.state = IQBottomSheet.STATE_HIDDEN
                } else {
                    if (abs(diff1) < abs(diff0)) {
                        target.offset = collapsedOffset - top
                        target.state = IQBottomSheet.STATE_COLLAPSED
                    } else {
                        target.offset = expandedOffset - top
                        target.state = IQBottomSheet.STATE_EXPANDED
                    }
                }
            }
        }
        target.duration = duration
    }

    // Moves the sheet by dy, clamped to the parent's bounds, and returns the applied offset.
    private fun dragBy(parent: CoordinatorLayout, sheetView: V, dy: Int): Int {
        val top = sheetView.top
        // The lower bound stops the top going above 0 and the bottom going above the parent's
        // bottom. The upper bound stops the top passing the parent height. For example, with a
        // parent of 1000, a child of 800, top 300 and dy -200, the bounds are -300 and -100, so
        // -100 is applied and the top lands on expanded at 200.
        val clampedDy = min(max(max(dy, -top), parent.measuredHeight - (top + sheetView.measuredHeight)), parent.measuredHeight - top)
        // Before moving, the state becomes the destination's resting state if the move ends
        // exactly on one (offset 0), else DRAGGING. sharedTarget is overwritten by every
        // calculation, so it is read immediately.
        if (state != IQBottomSheet.STATE_DRAGGING) {
            val settleTarget = sharedTarget.apply {
                calculateSettleTarget(sheetView.top + clampedDy, 0, 0, this)
            }
            val newState = if (settleTarget.offset == 0) settleTarget.state else IQBottomSheet.STATE_DRAGGING
            updateState(newState)
        }
        offsetChild(clampedDy, sheetView)
        // After a drag step, an exact landing on a resting offset leaves DRAGGING for that state.
        if (state == IQBottomSheet.STATE_DRAGGING) {
            val settleTarget = sharedTarget.apply {
                calculateSettleTarget(sheetView.top, 0, 0, this)
            }
            val newState = if (settleTarget.offset == 0) settleTarget.state else IQBottomSheet.STATE_DRAGGING
            if (newState != IQBottomSheet.STATE_DRAGGING) {
                updateState(newState)
            }
        }
        return clampedDy
    }

    /**
     * Compares by identity against the weak references and returns false before the first layout
     * or when no nested-scrolling descendants were found.
     */
    private fun isNestedScrollChild(nestedChild: View): Boolean {
        val nestedScrollChildren = this.nestedScrollChildren
        if (nestedScrollChildren.isNullOrEmpty()) return false
        val count = nestedScrollChildren.size
        for (i in 0 until count) {
            if (nestedScrollChildren[i].get() === nestedChild) return true
        }
        return false
    }

    fun offsetChild(offset: Int, child: View) {
        ViewCompat.offsetTopAndBottom(child, offset)
        val sheetCallback = callback
        if (sheetCallback != null) {
            // Progress is 0 at the hidden top and 1 at the expanded top. For example, with hidden
            // 1000, expanded 200 and top 438, it is 562 / 800 = 0.7025.
            val slideOffset = abs(hiddenOffset - child.top)
            val convertedOffset = slideOffset.toFloat() / scrollRange
            sheetCallback.onSlide(child, convertedOffset)
        }
    }

    /**
     * If no animator is produced, the fallback uses the target's own state. An offset of 0 means
     * the sheet is already there, so only the state is recorded. A zero duration jumps there
     * through a relayout.
     */
    private fun startSettle(animation: SettleAnimation) {
        val animator = animation.createAnimator(this)
        if (animator != null) {
            animator.start()
        } else {
            with(animation.target) {
                if (offset == 0) {
                    updateState(state)
                } else if (duration == 0L) {
                    setStateAnimated(state, false)
                }
            }
        }
    }

    override fun onDown(e: MotionEvent): Boolean = true

    /**
     * sheetView is assigned in onTouchEvent, which delivers the ACTION_UP that triggers a fling. A
     * positive velocity, meaning a downward finger motion, moves the sheet down.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (velocityY == 0f) return false
        startSettle(createFlingSettle(sheetView!!, velocityY))
        flingStarted = true
        return true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        // A sheet that is not shown takes no gestures; marking the touch outside makes
        // onTouchEvent ignore it too.
        if (!child.isShown) {
            touchOutside = true
            return false
        }
        if (touchSlop == 0f) {
            touchSlop = ViewConfiguration.get(child.context).scaledTouchSlop * touchSlopScale
        }
        val updatedX = ev.x.toInt()
        val updatedY = ev.y.toInt()
        // The DOWN is fed to the detector here because onTouchEvent only sees events after
        // interception, and the detector needs the start of the gesture.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchY = updatedY
            if (parent.isPointInChildBounds(child, updatedX, updatedY)) {
                // A touch on a settling sheet stops the animation and is claimed immediately as a
                // drag.
                if (state == IQBottomSheet.STATE_SETTLING) {
                    cancelSettle()
                    updateState(IQBottomSheet.STATE_DRAGGING)
                    touchOutside = false
                    return true
                }
                val detector = gestureDetector ?: GestureDetector(parent.context, this).apply {
                    setIsLongpressEnabled(false)
                }
                gestureDetector = detector.apply {
                    onTouchEvent(ev)
                }
                touchOutside = false
            } else {
                touchOutside = true
            }
        }
        // A move over a nested-scrolling descendant is not intercepted, so nested scrolling drives
        // the sheet instead. Otherwise interception happens once the total vertical travel since
        // DOWN exceeds the scaled slop.
        if (ev.action == MotionEvent.ACTION_MOVE) {
            if (!touchOutside && state != IQBottomSheet.STATE_DRAGGING) {
                nestedScrollChildren!!.forEach { child ->
                    val view = child.get()
                    if (view != null && parent.isPointInChildBounds(view, updatedX, updatedY)) return false
                }
                return abs(lastTouchY - updatedY).toFloat() > touchSlop
            }
        }
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val savedTop = child.top
        val parentHeight = parent.measuredHeight

        run {
            child.measuredHeight
        }

        // fitToContents is always true, so the peek height is recomputed on every layout. The
        // collapsed top sits at round(0.4375 × parent height) or at the expanded top, whichever is
        // lower. For a parent of 1000 and a child of 800, that is max(438, 200) = 438, a peek
        // height of 562.
        if (fitToContents) {
            val viewHeight = child.measuredHeight
            val emptyTop = parentHeight - viewHeight
            updatePeekHeight(parentHeight - max(((parentHeight * FRACTION_EXPANDED).roundToInt()), emptyTop))
        }

        collapsedOffset = parentHeight - peekHeight
        // Clamped at 0 so a child taller than the parent expands to the parent's top.
        expandedOffset = max(0, parentHeight - child.measuredHeight)
        hiddenOffset = parent.measuredHeight
        scrollRange = abs(hiddenOffset - expandedOffset)
        val childWidth = child.measuredWidth
        val top = when (state) {
            IQBottomSheet.STATE_EXPANDED -> expandedOffset
            IQBottomSheet.STATE_COLLAPSED -> collapsedOffset
            // A sheet in motion keeps its current top so a relayout does not make it jump. Hidden
            // and any other state place it just below the parent.
            IQBottomSheet.STATE_DRAGGING, IQBottomSheet.STATE_SETTLING -> savedTop
            else -> parentHeight
        }
        child.layout(0, top, childWidth, top + child.measuredHeight)
        viewRef = WeakReference(child)
        // The view reference and nested-scrolling list are refreshed on every layout so they track
        // the current hierarchy.
        nestedScrollChildren?.clear() ?: run {
            nestedScrollChildren = arrayListOf()
        }
        collectNestedScrollViews(child, nestedScrollChildren!!)
        return true
    }

    override fun onLongPress(e: MotionEvent) = Unit

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // When expanded, a fling that the target can still scroll in its direction is left to the
        // content. Any other fling is consumed and settles the sheet, with the velocity negated to
        // turn content direction into sheet direction.
        return when (velocityY) {
            0f -> false
            else -> if (state == IQBottomSheet.STATE_EXPANDED && target.canScrollVertically(sign(velocityY).toInt())) {
                false
            } else {
                startSettle(createFlingSettle(child, -velocityY))
                nestedFlinging = true
                true
            }
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Only touch-driven scrolls move the sheet; fling-driven nested scrolls do not.
        if (type != ViewCompat.TYPE_TOUCH) return
        if (isNestedScrollChild(target)) {
            // An upward finger motion (dy > 0) drags the sheet up first, and the negated applied
            // amount is reported as consumed so the content gets the remainder. A downward motion
            // while expanded moves the sheet only once the content cannot scroll further up. For
            // example, in the collapsed state, dy -30 applies +30 and consumes -30.
            when {
                dy > 0 -> consumed[1] = -dragBy(coordinatorLayout, child, -dy)
                dy < 0 -> if (state == IQBottomSheet.STATE_EXPANDED) {
                    if (!target.canScrollVertically(sign(dy.toDouble()).toInt())) {
                        consumed[1] = -dragBy(coordinatorLayout, child, -dy)
                    }
                } else {
                    consumed[1] = -dragBy(coordinatorLayout, child, -dy)
                }
            }
            // Set even when nothing was consumed, so onStopNestedScroll will still settle the
            // sheet.
            nestedScrolling = true
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (distanceY == 0f) {
            return false
        }
        // distanceY is the previous position minus the current one, so it is negated to get the
        // sheet's movement. The fields come from onTouchEvent.
        return dragBy(parentLayout!!, sheetView!!, -Math.round(distanceY)).let { true }
    }

    override fun onShowPress(e: MotionEvent) = Unit

    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Accepts only vertical touch scrolls and resets the per-sequence flag.
        return when (type) {
            ViewCompat.TYPE_TOUCH -> {
                nestedScrolling = false
                axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
            }
            else -> false
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        // Settles only when this sequence involved the sheet; a fling has already started its own
        // settle.
        if (type != ViewCompat.TYPE_TOUCH || !isNestedScrollChild(target) || !(nestedScrolling || state == IQBottomSheet.STATE_DRAGGING)) {
            return
        }
        if (!nestedFlinging) {
            val settleTarget = sharedTarget.apply {
                calculateSettleTarget(child.top, 0, 0, this)
            }
            startSettle(createSettleAnimation(child, settleTarget.state, SETTLE_DURATION_SHORT_MS))
        }
        nestedFlinging = false
        nestedScrolling = false
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (!child.isShown || touchOutside) {
            return false
        }
        // Stored for onScroll and onFling, which receive no parent or child arguments.
        parentLayout = parent
        sheetView = child
        val detector = gestureDetector ?: GestureDetector(parent.context, this).apply {
            setIsLongpressEnabled(false)
        }
        gestureDetector = detector
        var eventHandled = detector.onTouchEvent(ev)
        // A release without a fling while dragging settles to the nearest resting state.
        if (!flingStarted && ev.action == MotionEvent.ACTION_UP) {
            if (state == IQBottomSheet.STATE_DRAGGING) {
                val view = requireNotNull(sheetView)
                val settleTarget = sharedTarget.apply {
                    calculateSettleTarget(view.top, 0, 0, this)
                }
                startSettle(createSettleAnimation(view, settleTarget.state, SETTLE_DURATION_SHORT_MS))
                eventHandled = true
            }
        }
        flingStarted = false
        return eventHandled
    }

    /**
     * Returns whether the state changed. The callback fires only while the laid-out view is still
     * referenced.
     */
    private fun updateState(state: Int): Boolean {
        if (state != this.state) {
            this.state = state
            viewRef.get()?.let { view ->
                callback?.onStateChanged(state, view)
            }
            return true
        }
        return false
    }

    /**
     * t = |v| / 50000 seconds is clamped to 0.2–0.35, and the deceleration is recomputed so the
     * velocity reaches zero at t. The distance is therefore |v|·t/2. For example, v = 5000 gives t
     * 0.2, a -25000 and a distance of 500 over 200 ms. The sheet then settles to the state nearest
     * that projected top.
     */
    private fun createFlingSettle(sheetView: V, velocityY: Float): SettleAnimation {
        // Calculate the deceleration and time it will take to decelerate from current position
        // to the end of flinging.
        var a = SETTLE_DECELERATION
        var t = -abs(velocityY) / SETTLE_DECELERATION
        if (t > SETTLE_DURATION_MAX_S) {
            t = SETTLE_DURATION_MAX_S
            a = -abs(velocityY) / t
        } else if (t < SETTLE_DURATION_MIN_S) {
            t = SETTLE_DURATION_MIN_S
            a = -abs(velocityY) / t
        }
        val duration = Math.round(t * 1000).toLong()
        val flingDistance = t * 0.5f * a * t + t * abs(velocityY)

        return SettleAnimation().also { animation ->
            calculateSettleTarget(
                top = sheetView.top,
                dy = Math.round(flingDistance * sign(velocityY)),
                duration = duration,
                target = animation.target
            )
        }
    }

    /**
     * The requested state only sets the aim point. calculateSettleTarget then picks the nearest
     * allowed state, so a COLLAPSED request ends expanded or hidden while collapsible is true.
     * Moving states aim at the current top.
     */
    private fun createSettleAnimation(sheetView: V, targetState: Int, duration: Long): SettleAnimation {
        val top = when (targetState) {
            IQBottomSheet.STATE_EXPANDED -> expandedOffset
            IQBottomSheet.STATE_COLLAPSED -> collapsedOffset
            IQBottomSheet.STATE_HIDDEN -> hiddenOffset
            else -> sheetView.top
        }
        return SettleAnimation().also { animation ->
            calculateSettleTarget(sheetView.top, top - sheetView.top, duration, animation.target)
        }
    }

    /**
     * Cancels only a running animator and clears both references so a new settle starts fresh.
     */
    private fun cancelSettle() {
        settleAnimation?.let { animation ->
            animation.animator?.takeIf { it.isRunning }?.cancel()
            animation.animator = null
        }
        settleAnimation = null
    }

    companion object {

        /**
         * Used as a deceleration in px/s² with GestureDetector velocities in px/s.
         */
        private const val SETTLE_DECELERATION = -50000f
        private const val SETTLE_DURATION_MIN_S = 0.2f
        private const val SETTLE_DURATION_MAX_S = 0.35f

        private const val SETTLE_DURATION_MS = 350L
        private const val SETTLE_DURATION_SHORT_MS = 250L

        private const val FRACTION_EXPANDED = 0.4375f

        /**
         * A single instance shared by every behavior; each caller reads it immediately after
         * calculateSettleTarget fills it.
         */
        private val sharedTarget: SettleAnimation.SettleTarget = SettleAnimation.SettleTarget()

        /**
         * Throws IllegalArgumentException if the view is not a CoordinatorLayout child or its
         * behavior does not implement IQBottomSheet.
         */
        fun from(view: View): IQBottomSheet {
            val layoutParams = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return layoutParams.behavior as? IQBottomSheet
                ?: throw IllegalArgumentException("The view is not associated with IQBottomSheet")
        }

        /**
         * Depth-first search that records each view with nested scrolling enabled and does not
         * descend into such a view.
         */
        fun collectNestedScrollViews(view: View, list: MutableList<WeakReference<View>>) {
            when {
                ViewCompat.isNestedScrollingEnabled(view) -> list.add(WeakReference(view))
                view is ViewGroup -> {
                    val childCount = view.childCount
                    for (i in 0 until childCount) {
                        collectNestedScrollViews(view.getChildAt(i), list)
                    }
                }
            }
        }
    }

}
