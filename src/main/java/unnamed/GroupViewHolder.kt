/*
 * Shows one indicator category as a text row inflated from tools_item_indicator. A tap on the row
 * reports the adapter's item at that position to the callbacks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R

/** An indicator group row: tapping it reports the group to [callbacks]. */
class GroupViewHolder(
    private val callbacks: Callbacks,
    parent: ViewGroup,
    private val adapter: ItemsAdapter
) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tools_item_indicator, parent, false)) {

    interface Callbacks {
        fun onHeaderClick(item: IndicatorGroupItem)
    }

    init {
        itemView.setOnClickListener {
            // A tap while the holder has no position (NO_POSITION) is ignored. Otherwise the item
            // is read from the adapter at tap time, not taken from the last bound one.
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?.let { callbacks.onHeaderClick(adapter.getItem(it)) }
        }
    }

    fun bind(item: IndicatorGroupItem) {
        (itemView as TextView).text = item.category.name
    }
}
