package dialoglisteners

import android.view.GestureDetector
import android.view.MotionEvent
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout

/**
 * Touches on a spotlight layout: a press inside the anchor runs the layout's anchor action, a
 * press anywhere else its background action.
 */
class DialogContentGestureListener(private val layout: DialogContentLayout) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        val anchor = layout.anchor
        if (anchor != null && anchor.contains(e.x.toInt(), e.y.toInt())) {
            layout.onDownAnchorRunnable?.run()
        } else {
            layout.onDownBackgroundRunnable?.run()
        }
        return true
    }
}
