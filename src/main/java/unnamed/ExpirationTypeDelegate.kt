/*
 * Renders one expiration type per row of the expiration menu's list as a single text view, and
 * wires the row's tap to the sheet. The layout id doubles as the view type, which is how the
 * adapter tells these rows apart.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.bottomsheet.expiration.ExpirationMenuFragment.Companion.ExpirationTypeItem
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate.Companion.InflatedViewHolder
import sj.AdapterData

/**
 * The expiration menu's row: the type's length as text (as the margin panel's expiration list
 * names it); a click on the row tells the [sheet] its choice is made.
 */
class ExpirationTypeDelegate(private val sheet: BaseBottomSheetFragment) :
    IQAdapterDelegate<InflatedViewHolder, ExpirationTypeItem> {

    override fun getViewType(): Int = R.layout.item_expiration_type

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        InflatedViewHolder(getViewType(), parent)

    override fun bind(holder: InflatedViewHolder, item: ExpirationTypeItem) {
        (holder.itemView as TextView).text = when (item.type) {
            // The number passed in fills the string's placeholder: M5 yields the minutes string
            // with 5, while M1 and H1 use their own singular strings with 1.
            ExpirationType.M1 -> CoreServices.formatString(R.string.one_minute_n1, 1)
            ExpirationType.M5 -> CoreServices.formatString(R.string.other_minutes_n1, 5)
            ExpirationType.M15 -> CoreServices.formatString(R.string.other_minutes_n1, 15)
            ExpirationType.M30 -> CoreServices.formatString(R.string.other_minutes_n1, 30)
            ExpirationType.H1 -> CoreServices.formatString(R.string.n1_one_hour, 1)
            // INF has no length, so it shows a fixed text with no number.
            ExpirationType.INF -> CoreServices.string(R.string.no_expiration)
        }
        // This is set on every bind, replacing whatever listener a recycled row held.
        holder.itemView.setOnClickListener { sheet.onViewReady() }
    }
}
