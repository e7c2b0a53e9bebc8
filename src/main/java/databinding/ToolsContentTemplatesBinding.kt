/*
 * Binds the tools templates layout: a RecyclerView and a create-template button held as a plain
 * View. Only inflate and bind can build it. inflate attaches the view to the parent only on
 * request before binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/tools_content_templates.xml (the templates list and its create button), as the Android build would make it. */
class ToolsContentTemplatesBinding private constructor(
    override val root: View,
    @JvmField val listView: RecyclerView,
    @JvmField val btnCreateTemplate: View
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolsContentTemplatesBinding {
            val view = inflater.inflate(R.layout.tools_content_templates, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ToolsContentTemplatesBinding = ToolsContentTemplatesBinding(
            view,
            view.requireViewById(R.id.listView),
            view.requireViewById(R.id.btnCreateTemplate)
        )
    }
}
