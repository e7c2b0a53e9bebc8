/*
 * Binds the tools settings layout, whose one child is a RecyclerView under listView. Only inflate
 * and bind can build it. inflate attaches the view to the parent only on request before binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/tools_content_settings.xml (the settings list), as the Android build would make it. */
class ToolsContentSettingsBinding private constructor(
    override val root: View,
    @JvmField val listView: RecyclerView
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolsContentSettingsBinding {
            val view = inflater.inflate(R.layout.tools_content_settings, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ToolsContentSettingsBinding =
            ToolsContentSettingsBinding(view, view.requireViewById(R.id.listView))
    }
}
