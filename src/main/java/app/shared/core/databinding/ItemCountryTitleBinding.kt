/*
 * Binds the country-list title layout, whose root view is itself the title TextView.
 */
package app.shared.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_country_title`: its root is the title TextView (`text`). */
class ItemCountryTitleBinding private constructor(
    override val root: TextView,
    @JvmField val text: TextView,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCountryTitleBinding {
            // Inflated unattached so parent can still provide layout params; it is added to parent
            // next only on request.
            val root = inflater.inflate(R.layout.item_country_title, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * One TextView fills both root and text; the cast throws if the layout's root is another
         * view type.
         */
        @JvmStatic
        fun bind(view: View): ItemCountryTitleBinding = (view as TextView).let { ItemCountryTitleBinding(it, it) }
    }
}
