/*
 * Ties the swap-changed row layout to its three text views. inflate builds the view detached, adds
 * it to the parent only when asked, then bind looks up each view by id and throws at once if one
 * is absent.
 */
package swapbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/item_swap_changed.xml, as the Android build would make it. */
class SwapChangedBinding(
    private val rootView: View,
    @JvmField val tvBefore: TextView,
    @JvmField val tvAfter: TextView,
    @JvmField val tvSize: TextView
) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwapChangedBinding {
            // Inflating detached and adding by hand means the result is the row's own root rather
            // than the parent.
            val view = inflater.inflate(R.layout.item_swap_changed, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SwapChangedBinding = SwapChangedBinding(
            view,
            ViewBindings.findChildViewById<TextView>(view, R.id.tvBefore) ?: missing(view, R.id.tvBefore),
            ViewBindings.findChildViewById<TextView>(view, R.id.tvAfter) ?: missing(view, R.id.tvAfter),
            ViewBindings.findChildViewById<TextView>(view, R.id.tvSize) ?: missing(view, R.id.tvSize)
        )

        /**
         * The exception names the missing view by its resource name, not its number.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
