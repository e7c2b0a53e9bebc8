/*
 * Wraps the pending-order-executed layout: a title, direction, asset name and subtitle, amount, a
 * button divider and a confirm button inside a content view. inflate builds the view unattached,
 * adds it on request and passes it to bind. bind stores the root twice, as root and as backLayout,
 * and fills the other fields from child lookups that end in missing. The root is typed only as
 * View, so no layout class is assumed for it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/pending_order_executed.xml, as the Android build would make it. */
class PendingOrderExecutedBinding(
    private val rootView: View,
    @JvmField val backLayout: View,
    @JvmField val content: View,
    @JvmField val title: TextView,
    @JvmField val direction: TextView,
    @JvmField val assetName: TextView,
    @JvmField val assetSubtitle: TextView,
    @JvmField val amount: TextView,
    @JvmField val buttonDivider: View,
    @JvmField val btnConfirm: TextView
) : ViewBinding {
    /**
     * The getter returns the private constructor value, which is the same object as backLayout.
     */
    override val root: View get() = rootView

    companion object {
        /**
         * With no parent there are no container layout parameters and nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PendingOrderExecutedBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PendingOrderExecutedBinding {
            // Inflation never attaches; the flag on the next line is the only place the view is
            // added.
            val view = inflater.inflate(R.layout.pending_order_executed, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments follow the constructor's order; content and buttonDivider are looked up as
         * plain View, so any view type with those ids is accepted.
         */
        @JvmStatic
        fun bind(view: View): PendingOrderExecutedBinding = PendingOrderExecutedBinding(
            view as View,
            view, // the layout's root is backLayout
            ViewBindings.findChildViewById<View>(view, R.id.content) ?: missing(view, R.id.content),
            ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: missing(view, R.id.title),
            ViewBindings.findChildViewById<TextView>(view, R.id.direction) ?: missing(view, R.id.direction),
            ViewBindings.findChildViewById<TextView>(view, R.id.assetName) ?: missing(view, R.id.assetName),
            ViewBindings.findChildViewById<TextView>(view, R.id.assetSubtitle) ?: missing(view, R.id.assetSubtitle),
            ViewBindings.findChildViewById<TextView>(view, R.id.amount) ?: missing(view, R.id.amount),
            ViewBindings.findChildViewById<View>(view, R.id.buttonDivider) ?: missing(view, R.id.buttonDivider),
            ViewBindings.findChildViewById<TextView>(view, R.id.btnConfirm) ?: missing(view, R.id.btnConfirm)
        )

        /**
         * Returns Nothing so it fits after the Elvis operator in every slot; the message names the
         * id that could not be found.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
