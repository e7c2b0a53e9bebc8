/*
 * Inflates or wraps the indicators search layout and exposes its text input and result list.
 * inflate always ends in bind, so both paths check the same ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The binding of `data_search.xml` (the indicators search: its input and the list of matches), as the Android build would generate it. */
class DataSearchBinding private constructor(
    override val root: LinearLayout,
    @JvmField val indicatorsList: RecyclerView,
    @JvmField val searchInput: EditText
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DataSearchBinding {
            // Passing parent with false lets the root take the parent's layout params without
            // being attached yet; attaching is left to the next line.
            val view = inflater.inflate(R.layout.data_search, parent, false)
            // With attachToParent true but a null parent, nothing is added and no error is raised.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DataSearchBinding = DataSearchBinding(
            view as LinearLayout,
            view.requireViewById<RecyclerView>(R.id.indicatorsList),
            view.requireViewById<EditText>(R.id.searchInput)
        )
    }
}
