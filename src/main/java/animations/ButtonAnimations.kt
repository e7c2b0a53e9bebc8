package animations

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Press feedback for buttons. */
object ButtonAnimations {

    /**
     * While pressed, the view fades to [pressedAlpha] and, when [pressedScale] is given, shrinks to
     * it; it comes back when released. Clicks still go to the view's click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setPressEffect(view: View, pressedAlpha: Float, pressedScale: Float?) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.animate().alpha(pressedAlpha).scaleX(pressedScale ?: 1f).scaleY(pressedScale ?: 1f).setDuration(PRESS_MS).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(PRESS_MS).start()
            }
            false
        }
    }

    private const val PRESS_MS = 100L
}
