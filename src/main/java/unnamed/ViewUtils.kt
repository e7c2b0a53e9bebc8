package unnamed

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/** Small view helpers: visibility, inflation and simple animations. */
object ViewUtils {

    /** VISIBLE when [visible], else GONE. */
    /** Readies [container] for a change of its children's layout: animated when [animate]. */
    @JvmStatic fun prepareContainer(container: android.view.ViewGroup, animate: Boolean) {
        if (animate) android.transition.TransitionManager.beginDelayedTransition(container)
    }

    @JvmStatic fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Lets [view] take touches and clicks, or not. */
    @JvmStatic fun enableTouch(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.isClickable = enabled
    }

    @JvmStatic fun show(view: View) = setVisible(view, true)
    @JvmStatic fun visible(view: View) = setVisible(view, true)
    @JvmStatic fun hide(view: View) = setVisible(view, false)
    @JvmStatic fun gone(view: View) = setVisible(view, false)

    /** Sets the text colour of [view] from the colour resource [colorRes]. */
    @JvmStatic fun setTextColorRes(@ColorRes colorRes: Int, view: TextView) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }

    @JvmStatic fun layoutInflater(view: View): LayoutInflater = LayoutInflater.from(view.context)

    /** Inflates [layout] for [parent] without attaching it. */
    @JvmStatic fun inflate(@LayoutRes layout: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false)

    /** Animates children appearing, disappearing and changing size. */
    @JvmStatic fun createLayoutTransition(): LayoutTransition =
        LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }

    /** A short horizontal shake, e.g. for a wrong input. */
    @JvmStatic fun shake(view: View) {
        val d = view.resources.displayMetrics.density * 8
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, d, -d, d, -d, d / 2, -d / 2, 0f)
            .setDuration(400L)
            .start()
    }

    /** The view's bounds in window coordinates, or null when the view is missing or not laid out. */
    @JvmStatic fun getGlobalRect(view: View?): Rect? {
        if (view == null) return null
        val rect = Rect()
        return if (view.getGlobalVisibleRect(rect)) rect else null
    }

    /** The height of the status bar over the app's window, in pixels (0 where there is none). */
    @JvmStatic fun getSafeAreaInset(context: android.content.Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
