/*
 * Binds the toast template: close button, title, message, separator and accept text over a root of
 * any View type. Both inflate overloads end in the three-argument one. It inflates unattached,
 * optionally adds the view to the parent, then calls bind. bind fetches each child by id and
 * aborts through missing on the first that is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/template_toast.xml, as the Android build would make it. */
class TemplateToastBinding(
    private val rootView: View,
    @JvmField val toastCloseBtn: ImageView,
    @JvmField val toastTitle: TextView,
    @JvmField val message: TextView,
    @JvmField val separator: View,
    @JvmField val accept: TextView
) : ViewBinding {
    /**
     * root is backed by the private rootView field, as the ViewBinding interface requires.
     */
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TemplateToastBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TemplateToastBinding {
            val view = inflater.inflate(R.layout.template_toast, parent, false)
            // The view is added only when attachToParent is true and parent is non-null.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TemplateToastBinding = TemplateToastBinding(
            view as View,
            ViewBindings.findChildViewById<ImageView>(view, R.id.toastCloseBtn) ?: missing(view, R.id.toastCloseBtn),
            ViewBindings.findChildViewById<TextView>(view, R.id.toastTitle) ?: missing(view, R.id.toastTitle),
            ViewBindings.findChildViewById<TextView>(view, R.id.message) ?: missing(view, R.id.message),
            ViewBindings.findChildViewById<View>(view, R.id.separator) ?: missing(view, R.id.separator),
            ViewBindings.findChildViewById<TextView>(view, R.id.accept) ?: missing(view, R.id.accept)
        )

        /**
         * Declared as returning Nothing, so it fits on the right of each elvis and lets every
         * argument keep its non-null type.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
