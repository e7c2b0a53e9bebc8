/*
 * Binds a currency list row: a check-mark image and the currency's name and symbol texts. inflate
 * makes the row and hands it to bind, which looks each child up once.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/item_currency_light.xml, as the Android build would make it. */
class ItemCurrencyLightBinding(
    private val rootView: View,
    @JvmField val currencyChecked: ImageView,
    @JvmField val currencyName: TextView,
    @JvmField val currencySymbol: TextView
) : ViewBinding {
    /**
     * The root is kept as a plain View, so a root of any type is accepted.
     */
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCurrencyLightBinding {
            // Passing false keeps the row's own root as the result, so bind searches the row and
            // not parent. Attaching follows only when asked and when parent exists.
            val view = inflater.inflate(R.layout.item_currency_light, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The lookups use the layout's snake_case ids, for example currency_checked for
         * currencyChecked. An absent one throws through missing, with its resource name.
         */
        @JvmStatic
        fun bind(view: View): ItemCurrencyLightBinding = ItemCurrencyLightBinding(
            view,
            ViewBindings.findChildViewById<ImageView>(view, R.id.currency_checked) ?: missing(view, R.id.currency_checked),
            ViewBindings.findChildViewById<TextView>(view, R.id.currency_name) ?: missing(view, R.id.currency_name),
            ViewBindings.findChildViewById<TextView>(view, R.id.currency_symbol) ?: missing(view, R.id.currency_symbol)
        )

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
