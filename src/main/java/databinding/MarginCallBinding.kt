/*
 * Wraps the margin-call layout, a FrameLayout with a content area, button, close icon, message
 * text and a view named veil. inflate builds the view unattached, adds it to the parent only when
 * asked, and hands it to bind. bind fills every constructor slot in order, each from one child
 * lookup that ends in missing when the id is absent. The root is held privately and exposed only
 * through the root getter.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.dialogs.R

/** Binding of layout/margin_call.xml, as the Android build would make it. */
class MarginCallBinding(
    private val rootView: FrameLayout,
    @JvmField val content: LinearLayout,
    @JvmField val marginCallButton: Button,
    @JvmField val marginCallClose: ImageView,
    @JvmField val marginCallText: TextView,
    @JvmField val veil: View
) : ViewBinding {
    /**
     * The getter gives back the private constructor value, so root and rootView are always the
     * same FrameLayout.
     */
    override val root: FrameLayout get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MarginCallBinding {
            // Layout ids here come from the dialogs module's R class, not the app's R used by the
            // other bindings.
            val view = inflater.inflate(R.layout.margin_call, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The arguments follow the constructor's order, and each lookup's view type is inferred
         * from the parameter it fills, so reordering them changes which id lands in which field.
         */
        @JvmStatic
        fun bind(view: View): MarginCallBinding = MarginCallBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.content) ?: missing(view, R.id.content),
            ViewBindings.findChildViewById(view, R.id.marginCallButton) ?: missing(view, R.id.marginCallButton),
            ViewBindings.findChildViewById(view, R.id.marginCallClose) ?: missing(view, R.id.marginCallClose),
            ViewBindings.findChildViewById(view, R.id.marginCallText) ?: missing(view, R.id.marginCallText),
            ViewBindings.findChildViewById(view, R.id.veil) ?: missing(view, R.id.veil)
        )

        /**
         * Returning Nothing lets this sit after the Elvis operator in any slot whatever its type;
         * the message names the resource so a broken layout points to the missing id.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
