package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/data_search.xml (the indicators' search box and result list), as the Android build would make it. */
class DataSearchBinding private constructor(
    override val root: View,
    @JvmField val searchInput: EditText,
    @JvmField val indicatorsList: RecyclerView
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DataSearchBinding {
            val view = inflater.inflate(R.layout.data_search, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DataSearchBinding = DataSearchBinding(
            view,
            view.requireViewById(R.id.searchInput),
            view.requireViewById(R.id.indicatorsList)
        )
    }
}
