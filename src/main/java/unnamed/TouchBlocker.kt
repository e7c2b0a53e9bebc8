package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps a scrolling field's touches from its parents (a sheet's drag): they go to the field. */
class TouchBlocker : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        return false
    }
}
