/*
 * Binds a country suggestion row whose root LinearLayout also serves as countryContainer; the
 * flag, name, dialling code and arrow views are found by id.
 */
package app.shared.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_country_suggest`: the row (`countryContainer`), its flag, name, dialling code and arrow. */
class ItemCountrySuggestBinding private constructor(
    override val root: LinearLayout,
    @JvmField val countryContainer: LinearLayout,
    @JvmField val countryFlag: ImageView,
    @JvmField val countryName: TextView,
    @JvmField val countryCode: TextView,
    @JvmField val arrowIcon: ImageView,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCountrySuggestBinding {
            // Inflated unattached so parent can still supply layout params; it is attached next
            // only when asked and parent is non-null.
            val root = inflater.inflate(R.layout.item_country_suggest, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ItemCountrySuggestBinding {
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            val root = view as LinearLayout
            // The root is passed twice because the container field is the root itself; each
            // requireViewById throws if its id is missing from the layout.
            return ItemCountrySuggestBinding(
                root,
                root,
                root.requireViewById(R.id.countryFlag),
                root.requireViewById(R.id.countryName),
                root.requireViewById(R.id.countryCode),
                root.requireViewById(R.id.arrowIcon),
            )
        }
    }
}
