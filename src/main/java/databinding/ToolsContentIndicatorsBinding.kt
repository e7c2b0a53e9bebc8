/*
 * Binds the tools indicators layout: a ViewPager and a nested search binding. The private
 * constructor leaves inflate and bind as the only ways to build one. inflate adds the view to the
 * parent only on request before calling bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.quavenor.R

/** Binding of layout/tools_content_indicators.xml (the categories' pager and the search page), as the Android build would make it. */
class ToolsContentIndicatorsBinding private constructor(
    override val root: View,
    @JvmField val indicatorsPager: ViewPager,
    @JvmField val search: DataSearchBinding
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolsContentIndicatorsBinding {
            val view = inflater.inflate(R.layout.tools_content_indicators, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ToolsContentIndicatorsBinding = ToolsContentIndicatorsBinding(
            view,
            view.requireViewById(R.id.indicatorsPager),
            DataSearchBinding.bind(view.requireViewById(R.id.search))
        )
    }
}
