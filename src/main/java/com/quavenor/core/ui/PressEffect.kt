package com.quavenor.core.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

private const val PRESS_DURATION = 100L

/**
 * While [view] is pressed it fades to [pressedAlpha] and shrinks to [pressedScale]; on release or
 * cancel it returns to full size and opacity. Touches still reach the view's click listener.
 */
@SuppressLint("ClickableViewAccessibility")
fun addPressEffect(view: View, pressedAlpha: Float, pressedScale: Float) {
    view.setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN ->
                v.animate().alpha(pressedAlpha).scaleX(pressedScale).scaleY(pressedScale).setDuration(PRESS_DURATION).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start()
        }
        false
    }
}
