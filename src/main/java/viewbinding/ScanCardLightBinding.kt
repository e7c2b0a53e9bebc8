/*
 * Binds a layout holding an image and a title; inflate creates the view, and bind finds both
 * children by id and fails when either is absent.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/scan_card_light.xml, as the Android build would make it. */
class ScanCardLightBinding(
    private val rootView: View,
    @JvmField val image: ImageView,
    @JvmField val title: TextView
) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScanCardLightBinding {
            // Inflates without attaching, then adds to parent only when asked; with a null parent
            // nothing is added.
            val view = inflater.inflate(R.layout.scan_card_light, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each child is looked up by id; a missing one stops binding through missing.
         */
        @JvmStatic
        fun bind(view: View): ScanCardLightBinding = ScanCardLightBinding(
            view,
            ViewBindings.findChildViewById<ImageView>(view, R.id.image) ?: missing(view, R.id.image),
            ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: missing(view, R.id.title)
        )

        /**
         * Names the absent id by its resource name in a NullPointerException.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
