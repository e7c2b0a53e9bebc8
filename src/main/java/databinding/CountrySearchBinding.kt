/*
 * Collects the country search screen's toolbar, input, clear and search controls, title and
 * suggestion list from an inflated LinearLayout root, in one bind call.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The binding of `fragment_search_country.xml`, as the Android build would generate it. */
class CountrySearchBinding private constructor(
    override val root: LinearLayout,
    @JvmField val closeBtn: View,
    @JvmField val countrySuggestList: RecyclerView,
    @JvmField val countryTitle: TextView,
    @JvmField val searchBtn: View,
    @JvmField val searchClear: View,
    @JvmField val searchCountryToolbar: ViewGroup,
    @JvmField val searchEdit: EditText
) : ViewBinding {

    companion object {
        /**
         * The root cast runs before any lookup, so a root that is not a LinearLayout fails first.
         * Each requireViewById then throws on an absent id, and its type argument makes a view of
         * the wrong class fail at the cast.
         */
        @JvmStatic
        fun bind(view: View): CountrySearchBinding = CountrySearchBinding(
            view as LinearLayout,
            view.requireViewById<View>(R.id.closeBtn),
            view.requireViewById<RecyclerView>(R.id.countrySuggestList),
            view.requireViewById<TextView>(R.id.countryTitle),
            view.requireViewById<View>(R.id.searchBtn),
            view.requireViewById<View>(R.id.searchClear),
            view.requireViewById<ViewGroup>(R.id.searchCountryToolbar),
            view.requireViewById<EditText>(R.id.searchEdit)
        )
    }
}
