/*
 * Binds a field row: a LinearLayout holding a title, a value, and info and tooltip icons. inflate
 * builds the view unattached and adds it only when asked. bind looks up each child and stops at
 * the first one that is missing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/field_row.xml, as the Android build would make it. */
class FieldRowBinding(
    override val root: LinearLayout,
    @JvmField val container: LinearLayout,
    @JvmField val iconTooltip: ImageView,
    @JvmField val info: ImageView,
    @JvmField val title: TextView,
    @JvmField val value: TextView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FieldRowBinding {
            val view = inflater.inflate(R.layout.field_row, parent, false)
            // With a null parent nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FieldRowBinding {
            val container = view as LinearLayout
            // Each lookup that finds nothing throws a NullPointerException naming the missing id's
            // resource name, so the first absent view ends bind.
            val iconTooltip = ViewBindings.findChildViewById<ImageView>(view, R.id.iconTooltip)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iconTooltip))
            val info = ViewBindings.findChildViewById<ImageView>(view, R.id.info)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.info))
            val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
            val value = ViewBindings.findChildViewById<TextView>(view, R.id.value)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.value))
            // The root is passed as both root and container, so those two fields hold the same
            // view.
            return FieldRowBinding(container, container, iconTooltip, info, title, value)
        }
    }
}
