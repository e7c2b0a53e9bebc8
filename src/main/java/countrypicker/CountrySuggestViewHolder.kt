/*
 * Binds CountryItem rows into a list holder and reports taps on the row the holder currently
 * shows.
 */
package countrypicker

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.quavenor.R
import recycler.AdapterItem
import sj.AdapterData
import uj.ItemHolder

/** A country row: its name (bold when it is the current one) and dialling code; a tap picks it. */
class CountrySuggestViewHolder(
    view: View,
    data: AdapterData,
    private val onClick: (CountryItem) -> Unit
) : ItemHolder<AdapterItem>(view, data) {

    private val name: TextView = view.requireViewById<TextView>(R.id.countryName)
    private val code: TextView = view.requireViewById<TextView>(R.id.countryCode)
    /**
     * Stays null until the first bind, so a tap that comes earlier does nothing.
     */
    private var bound: CountryItem? = null

    init {
        // The listener is set once and reads bound when the tap happens, so a recycled holder
        // reports its latest item.
        view.setOnClickListener { bound?.let(onClick) }
    }

    override fun bind(item: AdapterItem) {
        // Any other item type routed to this holder fails here with a ClassCastException.
        val country = item as CountryItem
        bound = country
        name.text = country.country.name
        name.setTypeface(null, if (country.selected) Typeface.BOLD else Typeface.NORMAL)
        code.visibility = if (country.phoneCode != null) View.VISIBLE else View.GONE
        // A code of 44, for example, shows "+44".
        code.text = country.phoneCode?.let { "+$it" }
    }
}
