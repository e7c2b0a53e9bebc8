/*
 * Binds the VIP request-call layout over a FrameLayout root. The views are a title, the manager's
 * phone, call time and working hours texts, action, cancel and close controls, and two containers.
 * inflate inflates unattached, optionally adds the view to the parent, and calls bind. bind fills
 * the fields through one shared helper that throws on the first absent id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/vip_request_call.xml, as the Android build would make it. */
class VipRequestCallBinding(
    override val root: FrameLayout,
    @JvmField val actionButton: TextView,
    @JvmField val background: FrameLayout,
    @JvmField val callTime: TextView,
    @JvmField val cancel: TextView,
    @JvmField val closeButton: ImageView,
    @JvmField val main: LinearLayout,
    @JvmField val managerPhone: TextView,
    @JvmField val timeContainer: LinearLayout,
    @JvmField val title: TextView,
    @JvmField val workingHoursTitle: TextView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VipRequestCallBinding {
            val view = inflater.inflate(R.layout.vip_request_call, parent, false)
            // Nothing is added when parent is null, whatever attachToParent says.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): VipRequestCallBinding {
            // A root that is not a FrameLayout throws ClassCastException here, before any child
            // lookup.
            val root = view as FrameLayout
            // The third argument, background, is given the root itself, so background and root
            // always hold the same FrameLayout.
            return VipRequestCallBinding(
                root,
                find(view, R.id.actionButton),
                root,
                find(view, R.id.callTime),
                find(view, R.id.cancel),
                find(view, R.id.closeButton),
                find(view, R.id.main),
                find(view, R.id.managerPhone),
                find(view, R.id.timeContainer),
                find(view, R.id.title),
                find(view, R.id.workingHoursTitle)
            )
        }

        /**
         * T is inferred from each constructor parameter. An absent id throws NullPointerException
         * carrying the full resource name.
         */
        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
