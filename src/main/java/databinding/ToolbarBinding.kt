/*
 * Binds the toolbar layout: back button, title and a content-loading progress bar. inflate
 * inflates unattached, adds the view to the parent only on request, and passes it to bind. bind
 * resolves each child by id and throws through missing when one is absent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/toolbar.xml, as the Android build would make it. */
class ToolbarBinding(
    override val root: View,
    @JvmField val backButton: ImageView,
    @JvmField val title: TextView,
    @JvmField val toolbarProgress: ContentLoadingProgressBar
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarBinding {
            // Inflating unattached returns the layout's root itself, which bind then takes as the
            // binding's root.
            val view = inflater.inflate(R.layout.toolbar, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ToolbarBinding = ToolbarBinding(
            view,
            ViewBindings.findChildViewById(view, R.id.backButton) ?: missing(view, R.id.backButton),
            ViewBindings.findChildViewById(view, R.id.title) ?: missing(view, R.id.title),
            ViewBindings.findChildViewById(view, R.id.toolbarProgress) ?: missing(view, R.id.toolbarProgress)
        )

        /**
         * Returns Nothing, so the elvis expressions keep the found views non-null.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
