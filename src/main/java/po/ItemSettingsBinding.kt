/*
 * Builds the settings row's view binding: inflate makes the row and hands it to bind, which looks
 * up its four child views by id and casts each one to its field's type.
 */
package po

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_settings`. */
class ItemSettingsBinding private constructor(
    override val root: View,
    @JvmField val constraintLayout: android.view.View,
    @JvmField val title: android.widget.TextView,
    @JvmField val subtitle: android.widget.TextView,
    @JvmField val toggle: com.quavenor.core.ui.widget.Switch,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSettingsBinding {
            // Inflated unattached, so parent only supplies layout parameters; the add below runs
            // only when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.item_settings, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A child missing from view makes findViewById return null, and the cast to a non-null
         * type then throws.
         */
        @JvmStatic
        fun bind(view: View): ItemSettingsBinding = ItemSettingsBinding(
            view,
            view.findViewById<View>(R.id.constraintLayout) as android.view.View,
            view.findViewById<View>(R.id.title) as android.widget.TextView,
            view.findViewById<View>(R.id.subtitle) as android.widget.TextView,
            view.findViewById<View>(R.id.toggle) as com.quavenor.core.ui.widget.Switch,
        )
    }
}
