/*
 * Binds the tools scripts layout: a RecyclerView of scripts and an add button held as a plain
 * View. The private constructor leaves only inflate and bind. inflate adds the view to the parent
 * only on request, then binds it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/tools_content_scripts.xml (the scripts list and its add button), as the Android build would make it. */
class ToolsContentScriptsBinding private constructor(
    override val root: View,
    @JvmField val scriptsList: RecyclerView,
    @JvmField val scriptToolsAddButton: View
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolsContentScriptsBinding {
            val view = inflater.inflate(R.layout.tools_content_scripts, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ToolsContentScriptsBinding = ToolsContentScriptsBinding(
            view, view.requireViewById(R.id.scriptsList), view.requireViewById(R.id.scriptToolsAddButton)
        )
    }
}
