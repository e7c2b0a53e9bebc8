package tapanimation

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** While pressed the view shrinks a little (never under [minTapScale], nor over [maxTapScale] when given); it springs back when let go. */
@SuppressLint("ClickableViewAccessibility")
fun View.applyScaleTapColor(minTapScale: Float, maxTapScale: Float?) {
    val pressed = 0.95f.coerceAtLeast(minTapScale).let { if (maxTapScale != null) it.coerceAtMost(maxTapScale) else it }
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(pressed).scaleY(pressed).setDuration(100).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
        }
        false
    }
}
