/*
 * Binds the digital expiration chooser layout: a strike-mode switch, its label, and the
 * expirations and strikes lists. inflate always inflates unattached and then adds the view to the
 * parent only on request, before bind resolves every child. bind casts the root to LinearLayout,
 * and each lookup goes through one shared helper.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/fragment_digital_expiration_chooser.xml, as the Android build would make it. */
class SimpleDialogContentBinding(
    override val root: LinearLayout,
    @JvmField val strikeMode: Switch,
    @JvmField val strikeModeName: TextView,
    @JvmField val expirations: RecyclerView,
    @JvmField val strikes: RecyclerView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SimpleDialogContentBinding {
            val view = inflater.inflate(R.layout.fragment_digital_expiration_chooser, parent, false)
            // With a null parent, nothing is added, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SimpleDialogContentBinding = SimpleDialogContentBinding(
            view as LinearLayout,
            find(view, R.id.strikeMode),
            find(view, R.id.strikeModeName),
            find(view, R.id.expirations),
            find(view, R.id.strikes)
        )

        /**
         * T is inferred at each call from the constructor parameter, so strikeMode is fetched as a
         * Switch. An absent id throws NullPointerException carrying the full resource name.
         */
        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
