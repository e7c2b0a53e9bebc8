/*
 * Binds the tools signals layout, whose one child is a RecyclerView under listView. Only inflate
 * and bind can build it. inflate attaches the view to the parent only on request before binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/tools_content_signals.xml (the signals list), as the Android build would make it. */
class ToolsContentSignalsBinding private constructor(
    override val root: View,
    @JvmField val listView: RecyclerView
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolsContentSignalsBinding {
            val view = inflater.inflate(R.layout.tools_content_signals, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ToolsContentSignalsBinding =
            ToolsContentSignalsBinding(view, view.requireViewById(R.id.listView))
    }
}
