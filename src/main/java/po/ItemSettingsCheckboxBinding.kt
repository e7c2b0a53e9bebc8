/*
 * Builds the binding for the checkbox variant of the settings row: it looks up the same four ids
 * as the switch row, but toggle is cast to CheckBox, so a layout that holds another widget under
 * that id fails in bind.
 */
package po

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_settings_checkbox`. */
class ItemSettingsCheckboxBinding private constructor(
    override val root: View,
    @JvmField val constraintLayout: android.view.View,
    @JvmField val title: android.widget.TextView,
    @JvmField val subtitle: android.widget.TextView,
    @JvmField val toggle: android.widget.CheckBox,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSettingsCheckboxBinding {
            // Passing parent with attachToParent false gives the row its layout parameters without
            // adding it; a null parent with attachToParent true simply skips the add.
            val root = inflater.inflate(R.layout.item_settings_checkbox, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Every lookup is cast to a non-null type, so a missing id throws here instead of leaving
         * a null field.
         */
        @JvmStatic
        fun bind(view: View): ItemSettingsCheckboxBinding = ItemSettingsCheckboxBinding(
            view,
            view.findViewById<View>(R.id.constraintLayout) as android.view.View,
            view.findViewById<View>(R.id.title) as android.widget.TextView,
            view.findViewById<View>(R.id.subtitle) as android.widget.TextView,
            view.findViewById<View>(R.id.toggle) as android.widget.CheckBox,
        )
    }
}
