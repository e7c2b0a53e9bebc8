/*
 * Recognises leftward horizontal drags on RecyclerView rows and routes them to the row's view
 * holder when it implements SwipeCallback and reports itself swipeable. onInterceptTouchEvent
 * records the down point and claims the gesture once a move passes the touch slop horizontally but
 * not vertically. RecyclerView then delivers the rest of the gesture to onTouchEvent, which moves
 * the target by the offset from the down point and resets it on up or cancel. downX, downY,
 * isScrolling and activeTarget carry the current gesture's state between the two calls.
 */
package com.quavenor.portfolio.component.viewholder.open

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import logging.logTag

class PortfolioItemTouchListener : RecyclerView.OnItemTouchListener {
    /**
     * The value -1 means the slop has not been read yet; it is filled lazily from the
     * RecyclerView's context on the first event.
     */
    var touchSlop = -1f
    var downX = 0f
    var downY = 0f
    var isScrolling = false
    var activeTarget: SwipeCallback? = null

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (touchSlop == -1f) {
            touchSlop = ViewConfiguration.get(rv.context).scaledTouchSlop.toFloat()
        }
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                isScrolling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = e.x - downX
                // Small horizontal moves leave the gesture undecided: with a slop of 8, a 5px drag
                // returns false.
                if (abs(deltaX) <= touchSlop) {
                    return false
                }
                val deltaY = e.y - downY
                if (abs(deltaY) > touchSlop) {
                    // consider this is a vertical scroll event
                    isScrolling = true
                    return false
                }
                // Only leftward drags (negative deltaX) are claimed; a rightward drag falls
                // through to the final return false.
                if (!isScrolling && deltaX < 0) {
                    val targetView = rv.findChildViewUnder(e.x, e.y)
                    activeTarget = if (targetView == null) {
                        null
                    } else {
                        val targetHolder = rv.findContainingViewHolder(targetView)
                        if (targetHolder is SwipeCallback && targetHolder.isSwipeable()) {
                            targetHolder
                        } else {
                            null
                        }
                    }
                    // Returning true makes RecyclerView send the following events to onTouchEvent.
                    return activeTarget != null
                }
            }
            else -> {
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // The offset is measured from the down point, so a finger 30px left of it translates the
        // row to -30.
        val deltaX = e.x - downX
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> activeTarget!!.onSwipe(deltaX)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> activeTarget!!.resetSwipe()
            else -> {
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    interface SwipeCallback {
        fun resetSwipe()
        fun onSwipe(x: Float)
        fun isSwipeable(): Boolean
    }

    companion object {
        val TAG = PortfolioItemTouchListener::class.logTag
    }
}
