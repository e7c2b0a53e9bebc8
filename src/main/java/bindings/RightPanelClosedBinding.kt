/*
 * Wraps the closed right panel: the asset image, the title, the time left and the info button.
 * inflate creates the panel and optionally attaches it to a parent. bind looks up the four views
 * once and throws for the first one that is missing.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/right_panel_closed.xml, as the Android build would make it. */
class RightPanelClosedBinding(
    private val rootView: View,
    @JvmField val assetImage: ImageView,
    @JvmField val title: TextView,
    @JvmField val timeLeft: TextView,
    @JvmField val infoButton: ImageView
) : ViewBinding {
    /**
     * The view passed to bind; since any View is accepted, the root's type is not checked.
     */
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RightPanelClosedBinding = inflate(inflater, null, false)

        /**
         * Inflating with the parent but without attaching supplies its layout params; the view is
         * added only when attachToParent is true and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RightPanelClosedBinding {
            val view = inflater.inflate(R.layout.right_panel_closed, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each id is looked up among the root's children, in order, so the first missing one is
         * the one reported.
         */
        @JvmStatic
        fun bind(view: View): RightPanelClosedBinding = RightPanelClosedBinding(
            view as View,
            ViewBindings.findChildViewById<ImageView>(view, R.id.assetImage) ?: missing(view, R.id.assetImage),
            ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: missing(view, R.id.title),
            ViewBindings.findChildViewById<TextView>(view, R.id.timeLeft) ?: missing(view, R.id.timeLeft),
            ViewBindings.findChildViewById<ImageView>(view, R.id.infoButton) ?: missing(view, R.id.infoButton)
        )

        /**
         * Returns Nothing, so it can follow ?: for lookups of any view type.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
