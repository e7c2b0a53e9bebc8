/*
 * Holds the three column-title TextViews of the swap-changed list header, found once in bind; root
 * returns the view that was passed in.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout swap_changed_list_header: the swap-changed list's column titles. */
class ListHeaderBinding private constructor(
    private val rootView: View,
    @JvmField val active: TextView,
    @JvmField val buy: TextView,
    @JvmField val sell: TextView
) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ListHeaderBinding = ListHeaderBinding(
            view,
            find(view, R.id.active),
            find(view, R.id.buy),
            find(view, R.id.sell)
        )

        /**
         * ViewBindings looks only among the view's children; a missing id fails when bind runs,
         * naming the id's resource, rather than later as a null field.
         */
        private fun find(view: View, id: Int): TextView = ViewBindings.findChildViewById<TextView>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
