package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Press feedback for clickable views: while pressed, the view fades to `alpha` and, when `scale` is
 * given, shrinks to it; on release or cancel it animates back. Clicks still reach the view.
 */
object ClickAnimations {

    const val DURATION_MS = 200L

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun attach(view: View, alpha: Float, scale: Float?) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> animate(v, alpha, scale ?: 1f)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animate(v, 1f, 1f)
            }
            false
        }
    }

    private fun animate(view: View, alpha: Float, scale: Float) {
        view.animate().cancel()
        view.animate().alpha(alpha).scaleX(scale).scaleY(scale).setDuration(DURATION_MS).start()
    }

    @JvmStatic fun applyPressEffect(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun setup(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun animatePressed(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun animateOnPress(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun animateOnClick(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun bindClickAnimation(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun applyScale(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun addPressEffect(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun apply(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun install(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun pressEffect(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)
    @JvmStatic fun setScaleTouchTarget(view: View, alpha: Float, scale: Float?) = attach(view, alpha, scale)

    /** Tints a progress spinner with [color]. */
    @JvmStatic fun setTint(view: android.widget.ProgressBar, color: Int) {
        view.indeterminateTintList = android.content.res.ColorStateList.valueOf(color)
    }

    /** Tints a progress spinner's ring with [color] (another caller's name for [setTint]). */
    @JvmStatic fun ringColor(view: android.widget.ProgressBar, color: Int) = setTint(view, color)
}
