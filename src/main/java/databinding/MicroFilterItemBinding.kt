/*
 * Binds a filter item layout, a LinearLayout root with an icon and a title, into a typed object.
 * Every inflate overload ends in the three-argument one, which inflates, attaches only on request
 * and calls bind. bind looks up both children and throws on the first one missing, and it uses the
 * same ids as the macro filter item binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_micro_filter_item.xml, as the Android build would make it. */
class MicroFilterItemBinding(
    override val root: android.widget.LinearLayout,
    @JvmField val icon: android.widget.ImageView,
    @JvmField val title: android.widget.TextView
) : ViewBinding {
    companion object {
        /**
         * With a null parent the root's layout_ attributes have no container to be resolved
         * against, and nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MicroFilterItemBinding = inflate(inflater, null, false)

        /**
         * The parent only supplies layout parameters here; the item is never added to it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MicroFilterItemBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MicroFilterItemBinding {
            // Inflation never attaches; the flag on the next line decides whether parent receives
            // the view.
            val view = inflater.inflate(R.layout.portfolio_micro_filter_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MicroFilterItemBinding {
            // The icon is checked first, so when both views are absent the exception names the
            // icon's id.
            val icon = ViewBindings.findChildViewById<android.widget.ImageView>(view, R.id.icon)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.icon))
            val title = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
            // The root cast comes after the lookups, so a missing child is reported before a root
            // of the wrong type.
            return MicroFilterItemBinding(view as android.widget.LinearLayout, icon, title)
        }
    }
}
