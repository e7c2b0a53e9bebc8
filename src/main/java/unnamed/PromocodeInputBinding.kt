/*
 * Holds typed references to the promo-code block's views so callers skip repeated lookups. inflate
 * builds the layout and hands it to bind. bind resolves every child view up front and fails at
 * once if any id is missing from the layout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/promocode_input.xml (the deposit amount step's promo-code block), as the Android build would make it. */
class PromocodeInputBinding(
    @JvmField val container: View,
    @JvmField val background: View,
    @JvmField val input: EditText,
    @JvmField val applyButton: Button,
    @JvmField val clearButton: Button,
    @JvmField val refreshButton: Button,
    @JvmField val status: TextView,
    @JvmField val recycler: RecyclerView,
) : ViewBinding {
    /**
     * The root is the inflated top view passed to bind as its first argument.
     */
    override val root: View get() = container

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PromocodeInputBinding {
            // The layout is always inflated detached and then added by hand only when asked. With
            // a null parent and attach set, nothing is added and the view stays detached.
            val root = inflater.inflate(R.layout.promocode_input, parent, false)
            if (attach) parent?.addView(root)
            // Lookup happens right after inflation, so a layout missing any view fails here rather
            // than at first use.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PromocodeInputBinding = PromocodeInputBinding(
            view,
            find(view, R.id.promocodeBackground),
            find(view, R.id.promocodeInput),
            find(view, R.id.promocodeApply),
            find(view, R.id.promocodeClear),
            find(view, R.id.promocodeRefresh),
            find(view, R.id.promocodeStatus),
            find(view, R.id.promocodeRecycler),
        )

        /**
         * ViewBindings.findChildViewById searches the view's descendants for the id. A missing
         * view throws NullPointerException carrying the id's resource name, which tells which view
         * the layout lacks.
         */
        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
